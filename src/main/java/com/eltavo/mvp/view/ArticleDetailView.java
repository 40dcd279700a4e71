/*
 * Receives ArticleDetailsData together with a boolean hasData flag after a load.
 */
package com.eltavo.mvp.view;

import com.eltavo.mvp.bean.ArticleDetailsData;

public interface ArticleDetailView {
    void onArticleLoaded(boolean hasData, ArticleDetailsData data);
}
