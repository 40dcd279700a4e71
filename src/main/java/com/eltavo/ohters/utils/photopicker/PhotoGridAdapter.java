/*
 * Feeds a grid of square image thumbnails, with an optional camera tile in the first cell, and
 * tracks which images are selected. When the camera tile is shown every image sits one position
 * later, so getCount, getItemViewType and getItem all shift by one. getView inflates the camera
 * layout for type 0 and binds a ViewHolder for type 1, whose bind draws the checkmark and mask
 * from selectedImages. Most setters end in notifyDataSetChanged; setShowCheckmark does not, so its
 * change shows only as cells are rebound.
 */
package com.eltavo.ohters.utils.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

  /**
   * Stays non-null: setImages replaces it only with a non-empty list and otherwise clears it in
   * place.
   */
  private List<Image> images =new ArrayList<>();
  private List<Image> selectedImages = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;

  private boolean showCamera = true;
  private boolean showCheckmark = true;

  /**
   * Edge length in pixels for each cell and for the Glide decode size; 0 or less means no
   * thumbnail load is issued.
   */
  private int imageSize;
  private AbsListView.LayoutParams layoutParams;

  public PhotoGridAdapter(Context context, boolean showCamera, int imageSize){
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.showCamera = showCamera;
    this.imageSize = imageSize;
    layoutParams = new AbsListView.LayoutParams(this.imageSize, this.imageSize);
  }

  /**
   * Show item camera, the default value is true.
   */
  public void setShowCamera(boolean b) {
    // Returns early when unchanged, so no redraw is triggered.
    if (showCamera == b) return;

    showCamera = b;
    notifyDataSetChanged();
  }

  public boolean isShowCamera() {
    return showCamera;
  }

  /**
   * Show selected checkmark, the default value is true.
   */
  public void setShowCheckmark(boolean showCheckmark) {
    this.showCheckmark =showCheckmark;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is the camera tile and type 1 an image cell, matching the two types in
    // getViewTypeCount.
    if (showCamera && position == 0)
      return 0;
    else
      return 1;
  }

  @Override
  public int getCount() {
    return showCamera ? images.size() + 1 : images.size();
  }

  @Override
  public Image getItem(int position) {
    if (showCamera){
      // With the camera shown, position 3 maps to images index 2, and position 0 yields null.
      return position == 0 ? null : images.get(position-1);
    }else{
      return images.get( position);
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int viewType = getItemViewType(position);
    if (viewType == 0) {
      // The camera tile is inflated anew each time; its null tag marks it as having no ViewHolder.
      convertView = inflater.inflate(R.layout.item_camera,parent, false);
      convertView.setTag(null);
    } else if (viewType == 1) {
      ViewHolder holder = null;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.item_select_image, parent, false);
        holder = new ViewHolder(convertView);
      } else {
        holder = (ViewHolder) convertView.getTag();
        // A recycled view without a ViewHolder tag is replaced by a fresh inflation.
        if (holder == null) {
          convertView = inflater.inflate(R.layout.item_select_image, parent, false);
          holder = new ViewHolder(convertView);
        }
      }
      if (holder != null) {
        holder.bind(getItem(position));
      }
    }

    /** Fixed View height by width */
    if (((AbsListView.LayoutParams) convertView.getLayoutParams()).height != imageSize) {
      // Only cells whose height differs from imageSize get the shared square params; after
      // setImageSize changes 200 to 240, each old cell is resized when next shown.
      convertView.setLayoutParams(layoutParams);
    }
    return convertView;
  }

  public void toggleSelection(Image image) {
    // contains and remove use Image.equals, so a toggle matches by whatever equality Image
    // defines.
    if(selectedImages.contains(image)){
      selectedImages.remove(image);
    }else{
      selectedImages.add(image);
    }
    notifyDataSetChanged();
  }

  /**
   * Paths with no matching image in the current list are dropped; matching ignores case.
   */
  public void setSelectedPaths(ArrayList<String> paths) {
    selectedImages.clear();
    for(String path : paths){
      Image image = findImage(path);
      if(null != image){
        selectedImages.add(image);
      }
    }
    notifyDataSetChanged();
  }

  private Image findImage(String path){
    if(null != images && images.size() >0){
      for(Image image : images){
        if(image.path.equalsIgnoreCase(path)){
          return image;
        }
      }
    }
    return null;
  }

  /**
   * Clears the selection first, so setSelectedPaths must be called after setImages to keep a
   * preselection.
   */
  public void setImages(List<Image> images) {
    selectedImages.clear();
    if (null != images && images.size() > 0) {
      this.images = images;
    }else{
      this.images.clear();
    }
    notifyDataSetChanged();
  }

  public void setImageSize(int imageSize) {
    if (this.imageSize == imageSize) {
      return;
    }

    this.imageSize = imageSize;
    layoutParams = new AbsListView.LayoutParams(this.imageSize, this.imageSize);
    notifyDataSetChanged();
  }

  /**
   * Created once per image cell and stored as that view's tag, which is how getView finds it on
   * reuse.
   */
  class ViewHolder {
    ImageView thumbnail;
    ImageView checkmark;
    View mask;

    ViewHolder(View view){
      thumbnail = (ImageView) view.findViewById(R.id.image);
      checkmark = (ImageView) view.findViewById(R.id.checkmark);
      mask = view.findViewById(R.id.mask);
      view.setTag(this);
    }

    void bind(Image image){
      // A null image is the camera position; nothing is bound.
      if(null == image) return;
      if(showCheckmark){
        checkmark.setVisibility(View.VISIBLE);
        if(selectedImages.contains(image)){
          checkmark.setImageResource(R.mipmap.btn_selected);
          mask.setVisibility(View.VISIBLE);
        }else{
          checkmark.setImageResource(R.mipmap.btn_unselected);
          mask.setVisibility(View.GONE);
        }
      }else{
        checkmark.setVisibility(View.GONE);
      }
      File imageFile = new File(image.path);
      // With imageSize 0 or less no load is issued for the thumbnail.
      if(imageSize > 0){
        Glide.with(context)
                .load(imageFile)
                .fallback(R.mipmap.default_error)
                .placeholder(R.mipmap.default_error)
                .override(imageSize, imageSize) // resize does not base on ImageView's size
                .centerCrop()
                .into(thumbnail);
      }
    }
  }
}
