/*
 * Holds one note's data: an int type, several String ids that link it to a configuration entry, a
 * child entry and a module, and text fields such as content, descriptions and titles. Unlike the
 * other beans in this package, it does not implement Serializable, so standard Java serialization
 * rejects it and it cannot be passed where a Serializable value is required. Each field starts as
 * null or 0, and each accessor only reads or writes its own field.
 */
package com.eltavo.mvp.bean;

public class NotesDataBean {

    /**
     * type is the only int field; an unset type reads 0, so a note of type 0 cannot be told apart
     * from one whose type was never set.
     */
    private int type;
    private String configureId;
    private String configureChildId;
    private String id;
    private String moduleId;
    private String moduleName;
    private String descriptions;
    private String updateTime;
    private String content;
    private String childTitle;
    private String catalogTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfigureId() {
        return configureId;
    }

    public void setConfigureId(String configureId) {
        this.configureId = configureId;
    }

    public String getConfigureChildId() {
        return configureChildId;
    }

    public void setConfigureChildId(String configureChildId) {
        this.configureChildId = configureChildId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

}
