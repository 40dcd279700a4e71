/*
 * View contract for an attachment screen, with HasIntent access. It takes a full list of
 * Attachment items or an appended batch, and shows an empty state, loading and progress. It also
 * displays detail text, codes, a name, a save path with an image name, a tip and a voice URL.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.Attachment;

import java.util.List;

public interface AttachmentView extends HasIntent{
    void showDetail(String title, String title2, String msg);
    void showMessageText(String movingcodemessage);
    void showCode(String movingcode);
    void showAttachments(List<Attachment> question_data);
    void hideLoading();
    void showPair(String pathSavePath, String pathImgName);
    void showName(String name);
    void appendAttachments(List<Attachment> attachmentList);
    void showEmpty();

    void showTip(String recoderTime);

    void showUrl(String voice_url);

    void showProgress();
}
