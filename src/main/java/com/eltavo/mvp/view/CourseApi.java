package com.eltavo.mvp.view;

import android.content.Context;

public interface CourseApi {
    /**
     * Every method is void and reports back only through the trailing UpdateMessageView.
     */
    void fetchCourse(Context ctx, UpdateMessageView callback);

    void fetchCourseByPair(Context ctx, String courseId, String olderId, UpdateMessageView callback);

    void fetchCourseByKey(Context ctx, String key, UpdateMessageView callback);

    void postCoursePair(Context ctx, String id, String newHeading, UpdateMessageView callback);

    /**
     * page and size are Strings, so numbers are converted first; 10, for example, is passed as
     * "10".
     */
    void fetchCourseByQuad(Context ctx, String courseId, String oldId, String page, String size, UpdateMessageView callback);

    void deleteCourse(Context ctx, String courseId, UpdateMessageView callback);

    void postCourse(Context ctx, String courseId, UpdateMessageView callback);

    /**
     * Seven Strings precede the boolean, so the compiler cannot catch String arguments passed out
     * of order.
     */
    void fetchCourseFull(Context ctx, String courseId, String title, String sortType, String trialFlag, String priceType, String oldId, boolean purchased, UpdateMessageView callback);

    void updateCourse(Context ctx, String courseId, UpdateMessageView callback);
}
