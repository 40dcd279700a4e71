/*
 * Supplies ViewPager pages that each show one zoomable photo from a list of paths, loading a web
 * URL or a local file with Glide. Taps are forwarded to tapListener, which is read at tap time, so
 * a listener set later still reaches pages already built. getItemPosition returns POSITION_NONE,
 * so each notifyDataSetChanged, including the one in setTapListener, makes the pager destroy and
 * rebuild its pages.
 */
package com.eltavo.ohters.utils.photopicker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.eltavo.jrqcn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {

  private List<String> paths = new ArrayList<>();
  private Context context;
  private LayoutInflater inflater;

  public PhotoTapListener tapListener;

  public PhotoPagerAdapter(Context context, List<String> paths){
    this.context = context;
    // Keeps the given list reference; a null list gives zero pages.
    this.paths = paths;
    inflater = LayoutInflater.from(context);
  }


  public void setTapListener(PhotoTapListener listener) {
    tapListener = listener;
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return null == paths ? 0 : paths.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = inflater.inflate(R.layout.item_preview, container, false);
    PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pager);

    /*----------↓↓↓↓-------创建加载图片的路径(预览的时候可能是网络图)-------↓↓↓↓--------*/
    Uri path;
    if(paths.get(position).startsWith("http")){
      path = Uri.parse(paths.get(position));
    }else{
      path = Uri.fromFile(new File(paths.get(position)));
    }
    Glide.with(context).load(path).placeholder(R.mipmap.default_error).into(photoView);

    photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        if (tapListener != null) {
          tapListener.onPhotoTap(view, x, y);
        }
      }
    });
    // The page view is both added to the container and returned as the page key, which
    // isViewFromObject compares by identity and destroyItem removes.
    container.addView(view);
    return view;
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public interface PhotoTapListener {
    void onPhotoTap(View view, float x, float y);
  }
}
