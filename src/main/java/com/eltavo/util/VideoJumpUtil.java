/*
 * Starts video playback screens after first asking the server which player applies. Each method
 * posts its parameters through VolleyHttpUtil.sendRequestWithLoading, and the callback parses the
 * JSON reply. On errcode 0 it opens a player Activity; otherwise it shows errmsg in a
 * MessageDialogHelper dialog, and on a JSONException it shows a parse-failure dialog. No state is
 * shared, and the captured context is used inside the callback to start the Activity or show the
 * dialog.
 */
package com.eltavo.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltavo.App;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.mvp.ui.activity.BJYPublicVideoActivity;
import com.eltavo.mvp.ui.activity.BJYVideoPlaybackPageActivity;
import com.eltavo.mvp.ui.activity.PublicVideoActivity;
import com.eltavo.mvp.ui.activity.VideoPlaybackPageActivity;
import com.eltavo.ohters.views.MessageDialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoJumpUtil {

	/**
	 * 班级视频：根据视频模块获取视频源后跳转播放页
	 */
	public static void startClassVideo(final Context context, final String fromWhere, final String courseid,
						 final String moduleid, final String course_name, final String detailTitle, final String kpid){
		HashMap<String, String> params = new HashMap<>();
		params.put("module", moduleid);
		params.put("courseid", courseid);

		VolleyHttpUtil.sendRequestWithLoading(context, "VideoUtil",
				App.baseUrl + "/video/getModuleVideoSource", "【班级】根据模块ID获取视频模块视频源",
				params, true, false, (success, response) -> {
					try {
						JSONObject obj = new JSONObject(response);
						// A missing errcode reads as 0 through optInt, so a reply without it is
						// treated as success.
						int errcode = obj.optInt("errcode");
						String errmsg = obj.optString("errmsg");
						if (errcode == 0) {
							Class<?> activity;
							// videosource 3 selects the BJY player. Every other value, including 0
							// when the field is missing, selects VideoPlaybackPageActivity.
							int videoSource = obj.optInt("videosource");
							switch (videoSource) {
								case 3:
									activity = BJYVideoPlaybackPageActivity.class;
									break;
								default:
									activity = VideoPlaybackPageActivity.class;
									break;
							}
							// Both players receive the same six extras, so either one can rebuild
							// the course and module context.
							context.startActivity(new Intent(context, activity)
									.putExtra("fromWhere",fromWhere).putExtra("courseId",courseid)
									.putExtra("moduleId",moduleid).putExtra("courseTitle",course_name)
									.putExtra("detailTitle",detailTitle)
									.putExtra("kpid",kpid));
						} else {
							MessageDialogHelper helper = new MessageDialogHelper(context);
							helper.showMessageRes(errmsg, 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						new MessageDialogHelper(context).showMessage("数据解析失败", null);
					}
				}, null);
	}

	/**
	 * 公开课
	 */
	public static void startPublicCourseVideo(final Context context, final String fromWhere, final String publicClassId){
		//公开课获取视频课程详情
		HashMap<String, String> params1 = new HashMap<>();
		params1.put("uid", App.getUid());
		params1.put("sessionid", App.getSessionId());
		params1.put("market", App.bangkaoChannel);
		params1.put("id", publicClassId);

		VolleyHttpUtil.sendRequestWithLoading(context, "VideoUtil",
				App.baseUrl + "/zypublicclass/getvideodetail", "【公开课】获取视频课程详情",
				params1, true, false, (success, response) -> {
					try {
						JSONObject obj = new JSONObject(response);
						int errcode = obj.optInt("errcode");
						String errmsg = obj.optString("errmsg");
						if (errcode == 0) {
							// data must hold a JSON object as a string. If it is absent, optString
							// gives "" and new JSONObject("") throws, which lands in the
							// parse-failure dialog; the same applies to parameters.
							JSONObject detailObj = new JSONObject(obj.optString("data"));
							String zy_courseid = detailObj.optString("zy_courseid");
							//解析parameters  百家云：3
							String livesource = detailObj.optString("livesource");
							JSONObject childData = new JSONObject(detailObj.optString("parameters"));
							// livesource "1" opens PublicVideoActivity with videoCode, and "3"
							// opens BJYPublicVideoActivity with vid and token. Any other value
							// opens nothing and shows no message.
							if (TextUtils.equals("1", livesource)) {
								String videoCode = childData.optString("videoCode");
								context.startActivity(new Intent(context, PublicVideoActivity.class)
										.putExtra("videoCode", videoCode)
										.putExtra("courseId", zy_courseid)
										.putExtra("kpid", publicClassId)
										.putExtra("title", detailObj.optString("title")));
							} else if (TextUtils.equals("3", livesource)) {
								//百家云视频
								String vid = childData.optString("vid");
								String token = childData.optString("token");
								context.startActivity(new Intent(context, BJYPublicVideoActivity.class)
										.putExtra("vid", vid)
										.putExtra("token", token)
										.putExtra("courseId", zy_courseid)
										.putExtra("kpid", publicClassId)
										.putExtra("title", detailObj.optString("title")));
							}
						} else {
							MessageDialogHelper helper = new MessageDialogHelper(context);
							helper.showMessageRes(errmsg, 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						new MessageDialogHelper(context).showMessage("数据解析失败", null);
					}
				}, null);
	}

}
