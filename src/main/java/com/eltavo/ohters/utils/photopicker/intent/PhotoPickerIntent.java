/*
 * Intent aimed at PhotoPickerActivity whose setters store the picker options as extras under fixed
 * string keys.
 */
package com.eltavo.ohters.utils.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.eltavo.ohters.utils.photopicker.PhotoPickerActivity;
import com.eltavo.ohters.utils.photopicker.SelectMode;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }
    /**
     * 是否显示拍照
     *  如果要改变,则需要调用这个方法
     */
    public void setShowCamera(boolean showCamera) {
        this.putExtra("show_camera", showCamera);
    }
    /**
     * 最大选取图片数
     *  如果要改变,则需要调用这个方法
     */
    public void setMaxSelectCount(int count) {
        this.putExtra("max_select_count", count);
    }
    /**
     * 选择的模式(单选,多选)
     */
    public void setSelectCountMode(SelectMode mode) {
        // The mode travels as an int: toString yields "0" or "1", which is parsed back, so SINGLE
        // is 0 and MULTI is 1.
        this.putExtra("select_count_mode", Integer.parseInt(mode.toString()));
    }
    /**
     * 已选的图片
     */
    public void setDefaultResult(ArrayList<String> list) {
        this.putStringArrayListExtra("default_result",list);
    }
}
