/*
 * Shows the files attached to an edit box as list rows. Each row has the file name, an icon chosen
 * from the extension, an upload progress bar and a close button. The owner passes the list to
 * setFiles and reports upload progress by index through setProgress; both refresh the whole list.
 * The close button removes the file from that same List object the caller passed, then notifies
 * the OnFileRemoveListener and refreshes, so caller and adapter always see the same entries.
 */
package com.eltavo.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltavo.click.DebouncedClickListener;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.EditBoxData;

import java.util.List;

public class EditBoxFileAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<EditBoxData> files;
    private OnFileRemoveListener removeListener;

    public EditBoxFileAdapter(Context context, OnFileRemoveListener removeListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setFiles is called.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;

        // Recycled rows keep their FileViewHolder in the tag, so the view lookups run only once
        // per inflated row.
        if (convertView == null) {
            holder = new FileViewHolder();
            convertView = inflater.inflate(R.layout.adapter_edit_box_up_file, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.id_file_title);
            holder.closeView = (ImageView) convertView.findViewById(R.id.id_image_close);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.study_loading_progress_one);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // Progress runs from 0 to 100. The bar appears only for values other than those two ends,
        // for example 40, and is hidden once the upload is done.
        if (files.get(position).getPro() == 100 || files.get(position).getPro() == 0) {//等于0的时候也不显示
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        holder.progressBar.setProgress(files.get(position).getPro());
        String fileName = files.get(position).getFileName();
        // The extension is the text after the last dot, so "report.docx" gives "docx". A name with
        // no dot yields the whole name, which falls through to the default icon.
        String type = fileName.substring(fileName.lastIndexOf(".") + 1);

        holder.titleView.setText(fileName);
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(getFileIconRes(type)), null, null, null);
        // The index removed is the position this row was last bound with. The listener runs before
        // notifyDataSetChanged, so it sees the list already shortened.
        holder.closeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                files.remove(position);
                if (removeListener != null) {
                    removeListener.onFileRemoved();
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setFiles(List<EditBoxData> files) {
        this.files = files;
        this.notifyDataSetChanged();
    }

    /**
     * Position indexes the same list given to setFiles. Each call refreshes every visible row, not
     * only the one whose progress changed.
     */
    public void setProgress(int position, int progress) {
        files.get(position).setPro(progress);
        notifyDataSetChanged();
    }

    /**
     * Extensions are matched exactly and are case sensitive, so "DOCX" gets the default image
     * icon. Known image types and unknown extensions share one icon.
     */
    private int getFileIconRes(String fileExt) {
        int imgRes;
        switch (fileExt) {
            case "doc":
            case "docx":
                imgRes = R.mipmap.edit_state_word;
                break;
            case "xls":
            case "xlsx":
                imgRes = R.mipmap.edit_state_excel;
                break;
            case "ppt":
            case "pptx":
            case "ppts":
            case "pptm":
            case "pdf":
                imgRes = R.mipmap.edit_state_p;
                break;
            case "txt":
                imgRes = R.mipmap.edit_state_txt;
                break;
            case "zip":
                imgRes = R.mipmap.edit_state_zip;
                break;
            case "rar":
                imgRes = R.mipmap.edit_state_rar;
                break;
            case "jpg":
            case "jpeg":
            case "bmp":
                imgRes = R.mipmap.edit_state_image;
                break;
            default:
                imgRes = R.mipmap.edit_state_image;
                break;
        }
        return imgRes;
    }

    class FileViewHolder {
        TextView titleView;
        ImageView closeView;
        ProgressBar progressBar;
    }


    /**
     * Called after a file has been taken out of the list and before the list is redrawn.
     */
    public interface OnFileRemoveListener {
        void onFileRemoved();
    }
}
