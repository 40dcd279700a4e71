/*
 * Builds flat, display-ordered lists of course tree nodes from JSON course data and keeps per-node
 * flags that mark a node's place among its siblings. Each static parser walks nested JSON arrays
 * depth first and appends every node directly after its parent, linking nodes only through string
 * keys: a child's key is its parent's key plus "_" and its index, and top-level detail nodes get
 * parent key "-1". The parsers never call setParent and never fill children. getDepth, isRoot,
 * isLeaf and isParentExpanded therefore depend on the caller linking nodes, and setExpanded relies
 * on those links too.
 */
package com.eltavo.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eltavo.mvp.bean.MyCourseDetails;
import com.eltavo.mvp.bean.MyCourseListBean;
import com.eltavo.mvp.bean.MyCourseNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程列表的树节点
 */
public class CourseNode<T, B> {
    //第几阶
    public int groupIndex = -1;
    //在集合中排第几
    public int positionIndex = -1;
    /**
     * Changed only through setLevel. None of the parsers here set it, so it stays -1 on the nodes
     * they build.
     */
    private int level = -1;
    /**
     * key
     */
    private T key;
    /**
     * 标题
     */
    private String title;
    public boolean selected;

    /**
     * 内容
     */
    public B data;

    /**
     * 父节点
     */
    private CourseNode parent;
    /**
     * 是否展开
     */
    private boolean expanded = false;

    /**
     * 父节点的key
     */
    private T parentKey;

    /**
     * 子节点列表
     */
    private List<CourseNode> children = new ArrayList<>();

    //是否是集合中的最后一个
    private boolean lastOfLevel = false;
    //一组有多项时，是否不是组中的第一项
    private boolean lastInGroup = false;
    //一组有多项时，是否不是组中的最后一项
    private boolean firstInGroup = false;

    /**
     * 三级节点所属的二级节点是否不是组中的最后一项
     */
    private boolean continued=false;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Casts the generic key to String. The parsers always pass string keys, so their nodes pass
     * the cast, but a node built with a key of another type throws ClassCastException here.
     */
    public String getKey() {
        return (String) key;
    }

    /**
     * Counts parent links up to the root by recursion: a root gives 0, its child 1 and a
     * grandchild 2.
     */
    public int getDepth() {
        if (parent == null) {
            return 0;
        }
        return parent.getDepth() + 1;
    }

    public String getTitle() {
        return title;
    }

    public CourseNode getParent() {
        return parent;
    }

    /**
     * Casts the same way as getKey. Top-level nodes from the detail parsers and fromModules return
     * "-1".
     */
    public String getParentKey() {
        return (String) parentKey;
    }


    /**
     * 节点是否展开
     *
     * @return {@code true}为展开状态{@code false}为收缩状态
     */
    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLastOfLevel() {
        return lastOfLevel;
    }


    /**
     * 是否是叶子节点（没有子节点）
     *
     * @return {@code true}是叶子节点，{@code false}不是叶子节点
     */
    public boolean isLeaf() {
        // Looks only at the children list, which the parsers here leave empty. Their nodes
        // therefore count as leaves until children are added through getChildren().
        return children.size() == 0;
    }

    /**
     * 父节点是否是展开状态
     *
     * @return {@code true}是展开状态，{@code false}是收缩状态
     */
    public boolean isParentExpanded() {
        // A root has no parent, so it is reported as not being under an expanded parent.
        if (parent == null) {
            return false;
        }

        return parent.isExpanded();
    }

    /**
     * 是否是根节点
     */
    public boolean isRoot() {
        return (parent == null ? true : false);
    }

    public boolean isContinued() {
        return continued;
    }

    public boolean isLastInGroup() {
        return lastInGroup;
    }

    public boolean isFirstInGroup() {
        return firstInGroup;
    }

    /**
     * Returns the node's own list rather than a copy, so changes made through it change this node.
     */
    public List<CourseNode> getChildren() {
        return children;
    }


    public void setLastOfLevel(boolean lastOfLevel) {
        this.lastOfLevel = lastOfLevel;
    }

    public void setContinued(boolean continued) {
        this.continued = continued;
    }

    public void setLastInGroup(boolean lastInGroup) {
        this.lastInGroup = lastInGroup;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }

    /**
     * Turns the "list" array of data into one level of nodes under parentNode. With parentNode key
     * "2", the entries get keys "2_0", "2_1" and so on, with parent key "2", and each carries its
     * entry mapped to MyCourseListBean. A missing or empty "list" yields an empty list, and only
     * the final entry is marked last of level.
     */
    public static List<CourseNode> parseCourseList(CourseNode parentNode, JSONObject data) {
        List<CourseNode> vodModel = new ArrayList<>();
        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return vodModel;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            CourseNode node = new CourseNode(parentNode.getKey() + "_" + i, parentNode.getKey(), obj.optString("title"), new Gson().fromJson(obj.toString(), MyCourseListBean.class));
            if (i == array.length() - 1)
                node.setLastOfLevel(true);

            vodModel.add(node);
        }

        return vodModel;
    }


    /**
     * 设置父节点
     *
     * @param parent 父节点
     */
    public void setParent(CourseNode parent) {
        this.parent = parent;
    }


    /**
     * 设置节点的展开状态，当状态为收缩时，节点的子节点将全部被设置为收缩
     *
     * @param expanded 节点的展开状态
     */
    public void setExpanded(boolean expanded) {
        // Collapsing recurses through all descendants, so no hidden subtree stays marked as
        // expanded. Expanding sets only this node and leaves its children as they were.
        this.expanded = expanded;
        if (!expanded) {
            for (CourseNode node : children) {
                node.setExpanded(expanded);
            }
        }
    }

    /**
     * Flattens a course outline whose depth is chosen by c_type. Type 1 gives one level of
     * lessons. Type 2 gives headers titled by "one", each followed by its lessons from "onelist".
     * Type 3 inserts a middle level titled by "two", whose lessons come from "twolist". Any other
     * c_type, or an empty array, returns an empty list. Lessons take their title from "title", and
     * only lessons carry a MyCourseDetails bean; headers and middle nodes carry null.
     */
    public static List<CourseNode> parseDetailTree(int c_type, JSONArray children) {
        List<CourseNode> vodModel = new ArrayList<>();
        if (children.length() <= 0) {
            return vodModel;
        }
        if (c_type == 1) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);

                // Top-level keys are the plain index as text, with "-1" as the parent key.
                CourseNode node = new CourseNode(i + "", "-1", obj.optString("title"), new Gson().fromJson(obj.toString(), MyCourseDetails.class));
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);
            }
        } else if (c_type == 2) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);

                CourseNode node = new CourseNode(i + "", "-1", obj.optString("one"), null);
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);

                // A header whose "onelist" is missing or empty is added with nothing after it.
                JSONArray one_children = obj.optJSONArray("onelist");
                if (one_children != null && one_children.length() > 0) {
                    for (int j = 0; j < one_children.length(); j++) {
                        JSONObject one_obj = one_children.optJSONObject(j);

                        CourseNode one_node = new CourseNode(i + "_" + j, node.getKey(), one_obj.optString("title"), new Gson().fromJson(one_obj.toString(), MyCourseDetails.class));
                        // Here lastOfLevel marks the final lesson of each header's group, not the
                        // final lesson of the whole list.
                        if (j == one_children.length() - 1)
                            one_node.setLastOfLevel(true);

                        // Group flags for a group of several items: with three lessons, the first
                        // gets only firstInGroup, the middle one gets both, and the last gets only
                        // lastInGroup. A lone lesson keeps both flags false.
                        if (one_children.length() != 1) {
                            if (j == 0) {
                                one_node.setFirstInGroup(true);
                            } else if (j == one_children.length() - 1) {
                                one_node.setLastInGroup(true);
                            } else {
                                one_node.setFirstInGroup(true);
                                one_node.setLastInGroup(true);
                            }
                        }
                        vodModel.add(one_node);
                    }
                }
            }
        } else if (c_type == 3) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);
                CourseNode node = new CourseNode(i + "", "-1", obj.optString("one"), null);
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);
                JSONArray one_children = obj.optJSONArray("onelist");
                if (one_children != null && one_children.length() > 0) {
                    for (int j = 0; j < one_children.length(); j++) {
                        JSONObject one_obj = one_children.optJSONObject(j);

                        // Middle nodes take their title from "two", carry no data and use keys of
                        // the form "i_j". They get the same group flags as type-2 lessons.
                        CourseNode one_node = new CourseNode(i + "_" + j, node.getKey(), one_obj.optString("two"), null);
                        if (j == one_children.length() - 1)
                            one_node.setLastOfLevel(true);
                        if (one_children.length() != 1) {
                            if (j == 0) {
                                one_node.setFirstInGroup(true);
                            } else if (j == one_children.length() - 1) {
                                one_node.setLastInGroup(true);
                            } else {
                                one_node.setFirstInGroup(true);
                                one_node.setLastInGroup(true);
                            }
                        }

                        vodModel.add(one_node);

                        JSONArray two_children = one_obj.optJSONArray("twolist");
                        if (two_children != null && two_children.length() > 0) {
                            for (int k = 0; k < two_children.length(); k++) {
                                JSONObject two_obj = two_children.optJSONObject(k);

                                // Lesson keys chain all three indices. For example, "0_1_2" is the
                                // third lesson under the second middle node of the first header,
                                // and its parent key is "0_1".
                                CourseNode two_node = new CourseNode(i + "_" + j + "_" + k, one_node.getKey(), two_obj.optString("title"), new Gson().fromJson(two_obj.toString(), MyCourseDetails.class));

                                // Only the last lesson under the final middle node of a header is
                                // marked last of level. With two middle nodes of three lessons
                                // each, only key "i_1_2" gets the flag.
                                if (j == one_children.length() - 1 && k == two_children.length() - 1)
                                    two_node.setLastOfLevel(true);

                                // continued is true for lessons whose middle node has a sibling
                                // after it and false under the last middle node. It stays false
                                // when the header has only one middle node.
                                if (one_children.length() != 1) {
                                    if (j == one_children.length() - 1) {
                                        two_node.setContinued(false);
                                    } else {
                                        two_node.setContinued(true);
                                    }
                                }


                                vodModel.add(two_node);
                            }
                        }
                    }
                }
            }
        }
        return vodModel;
    }

    /**
     * Leaves key, parent key, title and data null, so getKey and getParentKey return null.
     */
    public CourseNode() {
    }

    /**
     * 构造一个树节点
     *
     * @param key      该节点的key
     * @param parentKey 父节点的key
     * @param title    节点标题
     * @param data     节点数据
     */
    public CourseNode(T key, T parentKey, String title, B data) {
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.data = data;
    }

    /**
     * Builds the same nodes, keys and flags as parseDetailTree for the same c_type. In addition,
     * it calls setPlay(true) on each lesson bean whose vid equals the given vid, as compared by
     * TextUtils.equals. Every matching lesson is marked, so repeated vids mark several rows.
     */
    public static List<CourseNode> parsePlayingDetailTree(String vid, int c_type, JSONArray children) {
        List<CourseNode> vodModel = new ArrayList<>();
        if (children.length() <= 0) {
            return vodModel;
        }
        if (c_type == 1) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);
                // The bean is mapped before the node is built so that its vid can be checked and
                // marked first.
                MyCourseDetails details = new Gson().fromJson(obj.toString(), MyCourseDetails.class);
                if (TextUtils.equals(vid, details.getVid()))
                    details.setPlay(true);

                CourseNode node = new CourseNode(i + "", "-1", obj.optString("title"), details);
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);
            }
        } else if (c_type == 2) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);

                CourseNode node = new CourseNode(i + "", "-1", obj.optString("one"), null);
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);

                JSONArray one_children = obj.optJSONArray("onelist");
                if (one_children != null && one_children.length() > 0) {
                    for (int j = 0; j < one_children.length(); j++) {
                        JSONObject one_obj = one_children.optJSONObject(j);
                        MyCourseDetails details = new Gson().fromJson(one_obj.toString(), MyCourseDetails.class);
                        if (TextUtils.equals(vid, details.getVid()))
                            details.setPlay(true);

                        // Type-2 lessons get the same keys, lastOfLevel and group flags as in
                        // parseDetailTree, and carry the possibly marked bean.
                        CourseNode one_node = new CourseNode(i + "_" + j, node.getKey(), one_obj.optString("title"), details);
                        if (j == one_children.length() - 1)
                            one_node.setLastOfLevel(true);

                        if (one_children.length() != 1) {
                            if (j == 0) {
                                one_node.setFirstInGroup(true);
                            } else if (j == one_children.length() - 1) {
                                one_node.setLastInGroup(true);
                            } else {
                                one_node.setFirstInGroup(true);
                                one_node.setLastInGroup(true);
                            }
                        }
                        vodModel.add(one_node);
                    }
                }
            }
        } else if (c_type == 3) {
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);
                CourseNode node = new CourseNode(i + "", "-1", obj.optString("one"), null);
                if (i == children.length() - 1)
                    node.setLastOfLevel(true);
                vodModel.add(node);
                JSONArray one_children = obj.optJSONArray("onelist");
                if (one_children != null && one_children.length() > 0) {
                    for (int j = 0; j < one_children.length(); j++) {
                        JSONObject one_obj = one_children.optJSONObject(j);

                        // The middle level again has title "two", no data and the same group flags
                        // as in parseDetailTree.
                        CourseNode one_node = new CourseNode(i + "_" + j, node.getKey(), one_obj.optString("two"), null);
                        if (j == one_children.length() - 1)
                            one_node.setLastOfLevel(true);
                        if (one_children.length() != 1) {
                            if (j == 0) {
                                one_node.setFirstInGroup(true);
                            } else if (j == one_children.length() - 1) {
                                one_node.setLastInGroup(true);
                            } else {
                                one_node.setFirstInGroup(true);
                                one_node.setLastInGroup(true);
                            }
                        }

                        vodModel.add(one_node);

                        JSONArray two_children = one_obj.optJSONArray("twolist");
                        if (two_children != null && two_children.length() > 0) {
                            for (int k = 0; k < two_children.length(); k++) {
                                JSONObject two_obj = two_children.optJSONObject(k);
                                MyCourseDetails details = new Gson().fromJson(two_obj.toString(), MyCourseDetails.class);
                                if (TextUtils.equals(vid, details.getVid()))
                                    details.setPlay(true);

                                CourseNode two_node = new CourseNode(i + "_" + j + "_" + k, one_node.getKey(), two_obj.optString("title"), details);

                                // These are the same last-of-level and continued rules as the
                                // type-3 lessons of parseDetailTree.
                                if (j == one_children.length() - 1 && k == two_children.length() - 1)
                                    two_node.setLastOfLevel(true);

                                if (one_children.length() != 1) {
                                    if (j == one_children.length() - 1) {
                                        two_node.setContinued(false);
                                    } else {
                                        two_node.setContinued(true);
                                    }
                                }
                                vodModel.add(two_node);
                            }
                        }
                    }
                }
            }
        }
        return vodModel;
    }



    /**
     * Makes one header node for each entry of getVideomodulelist(), with keys "0", "1" and so on,
     * parent key "-1" and no data. The title is the descriptions text followed directly by the
     * title, with nothing in between. Only the final module is marked last of level, and an empty
     * module list gives an empty result.
     */
    public static List<CourseNode> fromModules(MyCourseNew mcn) {
        List<CourseNode> videolist =new ArrayList<>();
        for (int i = 0; i < mcn.getVideomodulelist().size(); i++) {
            MyCourseNew.Videomodulelist videomodulelist = mcn.getVideomodulelist().get(i);
            CourseNode model=new CourseNode(i+"","-1",videomodulelist.getDescriptions()+""+videomodulelist.getTitle(),null);
            if (i == mcn.getVideomodulelist().size() - 1)
                model.setLastOfLevel(true);
            videolist.add(model);
        }
        return videolist;
    }




    /**
     * Works like parseCourseList, but each entry's own "list" array is flattened directly after it
     * as a second level mapped to MyCourseListBean.ListBean. With parent key "2", entry 0 is
     * "2_0", and its sub-entries are "2_0_0" and "2_0_1" with parent key "2_0".
     */
    public static List<CourseNode> parseNestedCourseList(CourseNode parentNode, JSONObject data) {
        List<CourseNode> vodModel = new ArrayList<>();
        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return vodModel;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            CourseNode node = new CourseNode(parentNode.getKey()+"_"+i, parentNode.getKey(), obj.optString("title"), new Gson().fromJson(obj.toString(), MyCourseListBean.class));
            // A top entry is marked last of level when it is the final entry, even if sub-entries
            // follow it in the list.
            if (i == array.length() - 1) {
                node.setLastOfLevel(true);
            }
            vodModel.add(node);

            JSONArray listArray = obj.optJSONArray("list");
            // An entry without a nested "list", or with an empty one, adds only its own node.
            if (listArray == null || listArray.length() <= 0)
                continue;

            for (int j = 0; j < listArray.length(); j++) {
                JSONObject listObj = listArray.optJSONObject(j);
                CourseNode listNode = new CourseNode(parentNode.getKey()+"_"+i+"_"+j, node.getKey(), listObj.optString("title"), new Gson().fromJson(listObj.toString(), MyCourseListBean.ListBean.class));
                // Among sub-entries, only the last one under the last top entry is marked last of
                // level.
                if (i == array.length() - 1 && j == listArray.length() - 1) {
                    listNode.setLastOfLevel(true);
                }
                vodModel.add(listNode);


            }
        }

        return vodModel;
    }
}
