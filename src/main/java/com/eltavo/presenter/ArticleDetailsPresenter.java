/*
 * Loads one article's details into the attached view and lets the view reopen the course paper.
 * init reads configureId, chapterHeadings, courseId and the isHasWork flag from the view's launch
 * intent, and sets the study button from that flag. It then asks ArticleDetailApi for the article:
 * the result callback switches the view's panel and shows the data, and the completion callback
 * switches the panel again. openChapter reuses the ids that init stored, so init must run first
 * for them to be non-null.
 */
package com.eltavo.presenter;

import android.content.Context;
import android.content.Intent;

import com.eltavo.api.ArticleDetailApi;
import com.eltavo.d.api.ResultListener;
import com.eltavo.mvp.base.BasePresenter;
import com.eltavo.mvp.view.ArticleDetailView;
import com.eltavo.mvp.view.ArticleView;
import com.eltavo.mvp.view.FeedbackMarker;
import com.eltavo.util.PaperLauncher;
import com.eltavo.mvp.bean.ArticleDetailsData;

public class ArticleDetailsPresenter<T extends ArticleView>
        extends BasePresenter<ArticleView> implements FeedbackMarker {

    private Context context;
    private ArticleDetailApi articleModel;
    /**
     * Set by init from the launch intent and read back by openChapter; null until init reads a
     * non-empty intent.
     */
    private String configureId;
    private String chapterHeadings;
    private String courseId;

    public ArticleDetailsPresenter(Context context) {
        this.context = context;
        articleModel = new ArticleDetailApi(context,tag);
    }

    @Override
    public void init() {
        // With no view attached, init returns at once, so no field is read and no request is sent.
        if (viewRef == null ||
                viewRef.get() == null) {
            return;
        }
        Intent intent = viewRef.get().
                getLaunchIntent();
        if (intent == null) {
            return;
        }
        configureId = intent.getStringExtra("configureId");
        boolean isHasWork = intent.getBooleanExtra("isHasWork", false);
        intent.getStringExtra("courseTitle");
        chapterHeadings = intent.getStringExtra("chapterHeadings");
        courseId = intent.getStringExtra("courseId");
        viewRef.get().setStudyButtonVisible(isHasWork);
        // A missing or empty configureId stops the request, but the study button has already been
        // set by then.
        if (configureId == null || configureId.isEmpty()) {
            return;
        }
        articleModel.getArticleDetail(configureId, new ArticleDetailView() {
            @Override
            public void onArticleLoaded(boolean isSuccess, ArticleDetailsData articleDetails) {
                // showPanel gets 0 after a successful load, 1 after a failed one, and 2 from
                // onComplete.
                if (isSuccess) {
                    if (viewRef != null) {
                        viewRef.get().showPanel(0);
                        viewRef.get().showArticle(articleDetails);
                    }
                } else {
                    if (viewRef != null) {
                        viewRef.get().showPanel(1);
                    }
                }
            }
        }, new ResultListener.Callback() {
            @Override
            public void onComplete() {
                if (viewRef != null) {
                    viewRef.get().showPanel(2);
                }
            }
        });
    }

    /**
     * Passes the presenter tag and the three ids stored by init to PaperLauncher; before init has
     * run, all three are null.
     */
    public void openChapter() {
        PaperLauncher.resumeCoursePaper(context, this.tag,
                configureId, courseId,chapterHeadings);
    }
}
