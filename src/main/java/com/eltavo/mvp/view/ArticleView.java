package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.ArticleDetailsData;

public interface ArticleView extends HasIntent{
    Intent getLaunchIntent();
    void showArticle(ArticleDetailsData bean);

    void setStudyButtonVisible(boolean visible);

    /**
     * 0 shows the article, 1 the no-content panel, 2 the no-network panel.
     */
    void showPanel(int panel);
}
