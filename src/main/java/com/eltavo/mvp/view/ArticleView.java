package com.eltavo.mvp.view;

import android.content.Intent;

import com.eltavo.mvp.base.HasIntent;
import com.eltavo.mvp.bean.ArticleDetailsData;

public interface ArticleView extends HasIntent{
    Intent getIntent5();
    void showArticle(ArticleDetailsData bean);

    void setFavorite(boolean successful);

    /**
     * The text size is a plain int, and the interface sets no range for it.
     */
    void setTextSize(int textSize);
}
