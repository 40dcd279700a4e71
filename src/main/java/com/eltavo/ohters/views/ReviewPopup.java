/*
 * Popup for rating an answered question. A change on the rating bar picks a tier (1–2, 3 or 4–5
 * stars), refills the shared stars list with four unselected tag options for that tier and
 * refreshes the grid. Taps on the grid toggle tags. Submit joins the selected tags and posts them
 * with the rating and the order id to /study/addjudge; a zero errcode in the reply dismisses the
 * popup and reports to the AssessCallback. A complaint link, shown only for 1–2 stars, starts
 * ComplainActivity for a result from the details activity and closes the popup.
 */
package com.eltavo.ohters.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.eltavo.App;
import com.eltavo.click.DebouncedClickListener;
import com.eltavo.d.api.PriceFormatter;
import com.eltavo.d.api.ResultListener;
import com.eltavo.d.api.VolleyHttpUtil;
import com.eltavo.util.ToastUtil;
import com.eltavo.jrqcn.R;
import com.eltavo.mvp.bean.MyQuestions;
import com.eltavo.mvp.bean.TiWenStar;
import com.eltavo.mvp.ui.activity.ComplainActivity;
import com.eltavo.mvp.ui.activity.MyQuestionsDetailsActivity;
import com.eltavo.mvp.ui.adapter.TiWenStarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习中心-提问-评价
 * 
 */
public class ReviewPopup extends PopupWindow {
	private final View contentView;
    private FullRatingBar ratingBar;
	private TextView submitButton,tipView,complaintView;
	private GridView gridView;
	private TiWenStarAdapter adapter;
	/**
	 * Stays 0 until the rating bar reports a change; the grid and submit handlers both treat any
	 * value below 1 as not rated.
	 */
	private float rating=0f;
	/**
	 * The same list instance is handed to the adapter, so the tier methods change it in place and
	 * notifyDataSetChanged then redraws the grid.
	 */
	private List<TiWenStar> stars=new ArrayList<TiWenStar>();
	/**
	 * Cleared on each tier change and overwritten with the joined tags on submit.
	 */
	private String evaluateText;
	private Context context;
	private MyQuestions.ListBean question;
	private AssessCallback callback;
	private MyQuestionsDetailsActivity detailsActivity;

    @SuppressLint("ClickableViewAccessibility")
    public ReviewPopup(MyQuestions.ListBean question, Context context) {
		// Full width, with the height wrapping the inflated layout.
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        this.question=question;
		this.context=context;
        // The cast throws ClassCastException unless context is a MyQuestionsDetailsActivity, which
        // the complaint link needs for startActivityForResult.
        this.detailsActivity= (MyQuestionsDetailsActivity) context;
		// A transparent background drawable, together with outside touchability, lets a touch
		// outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.assess_tiwen, null);
		setContentView(contentView);
		setAnimationStyle(R.style.pop_animation);
		initViews();
		bindListeners();
	}

    private void initViews() {
    	submitButton=(TextView) contentView.findViewById(R.id.submit_assess);
		ratingBar=(FullRatingBar) contentView.findViewById(R.id.question_details_star);
		gridView=(GridView) contentView.findViewById(R.id.gridview);
		tipView=(TextView) contentView.findViewById(R.id.evaluate_tip_tv);
		complaintView=(TextView) contentView.findViewById(R.id.complaint_tv);
        // The clickable and coloured spans cover only the last two characters: for a text of
        // length 10 they span 8 to 10. The layout text needs at least two characters, or setSpan
        // throws.
        SpannableString spannableString = new SpannableString(complaintView.getText());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (detailsActivity!=null&&context!=null){
                    // Request code 1, with the question sent as the questions extra.
                    detailsActivity.startActivityForResult(new Intent(context, ComplainActivity.class).putExtra("questions",question), 1);
                	dismiss();
                }
            }
        }, spannableString.length()-2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint text) {
                // Colours the tail with a theme colour and turns off the underline this span would
                // otherwise draw.
                text.setColor(ContextCompat.getColor(context, R.color.theme_home_button_end));
                text.setUnderlineText(false);
            }
        }, spannableString.length()-2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        complaintView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        complaintView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hidden until a 1- or 2-star rating is chosen.
        complaintView.setVisibility(View.GONE);
		adapter=new TiWenStarAdapter(context,stars);
		gridView.setAdapter(adapter);
        // tipView shows while stars is empty, which holds until the first rating; the rating
        // listener also hides it directly.
        gridView.setEmptyView(tipView);
	}
    
    //中差评
    private void setBadEvaluations(){
    	// Each tier method replaces the whole list with four unselected tags, so selections made
    	// under a previous tier are dropped.
    	stars.clear();
    	for(int i=0;i<4;i++){
			TiWenStar star=new TiWenStar();
    		switch (i) {
			case 0:
				star.setEvaluate("答非所问");
				star.setSelected(false);
				break;
			case 1:
				star.setEvaluate("逻辑混乱");
				star.setSelected(false);
				break;
			case 2:
				star.setEvaluate("回答延迟");
				star.setSelected(false);
				break;
			case 3:
				star.setEvaluate("态度不好");
				star.setSelected(false);
				break;
			}
    		stars.add(star);
    	}
    }
    
    //一般评
    private void setNormalEvaluations(){
    	// Same shape as the low-rating list, filled with the middle-tier tags.
    	stars.clear();
    	for(int i=0;i<4;i++){
			TiWenStar star=new TiWenStar();
    		switch (i) {
			case 0:
				star.setEvaluate("讲解一般");
				star.setSelected(false);
				break;
			case 1:
				star.setEvaluate("逻辑还行");
				star.setSelected(false);
				break;
			case 2:
				star.setEvaluate("回答一般");
				star.setSelected(false);
				break;
			case 3:
				star.setEvaluate("态度一般");
				star.setSelected(false);
				break;
			}
    		stars.add(star);
    	}
    }
    
    //好评
    private void setGoodEvaluations(){
    	// Same shape again, filled with the top-tier tags.
    	stars.clear();
    	for(int i=0;i<4;i++){
            TiWenStar star=new TiWenStar();
    		switch (i) {
			case 0:
				star.setEvaluate("回答及时");
				star.setSelected(false);
				break;
			case 1:
				star.setEvaluate("讲解清晰");
				star.setSelected(false);
				break;
			case 2:
				star.setEvaluate("解题专业");
				star.setSelected(false);
				break;
			case 3:
				star.setEvaluate("态度很好");
				star.setSelected(false);
				break;
			}
    		stars.add(star);
    	}
    }
    
    /**
     * Joins the texts of the selected tags in list order, with "|" between them; with the first
     * and fourth tags selected, the result is those two texts separated by one bar. With nothing
     * selected it returns an empty string, which submit rejects.
     */
    private String getSelectedEvaluate(){
    	StringBuffer sb=new StringBuffer();
    	boolean isJian=false;
    	for(int i=0;i<stars.size();i++){
    		if(stars.get(i).isSelected()){
    			if(isJian&&stars.size()>0&&!stars.toString().endsWith("|")){
    				sb.append("|");
    			}
    			sb.append(stars.get(i).getEvaluate());
    			isJian=true;
    		}
    	}
    	return sb.toString();
    }
    
    private void bindListeners() {
    	contentView.findViewById(R.id.close_iv).setOnClickListener(clickListener);
    	submitButton.setOnClickListener(clickListener);
    	ratingBar.setOnRatingChangeListener(new FullRatingBar.OnRatingChangeListener() {
			
			@Override
			public void onRatingChanged(float mCurrentRating) {
				// Any change enables submit first; the final else branch turns it back off.
				tipView.setVisibility(View.GONE);
				submitButton.setText("提交评价");
				submitButton.setSelected(true);
				submitButton.setClickable(true);
				// Only the whole values 1 to 5 choose a tier; 0 or any other value disables submit
				// and leaves the previous tags in the grid.
				if(mCurrentRating==1||mCurrentRating==2){
					//中差评
					evaluateText="";
					setBadEvaluations();
					adapter.notifyDataSetChanged();
                    complaintView.setVisibility(View.VISIBLE);
				}else if(mCurrentRating==3){
					//一般
					evaluateText="";
					setNormalEvaluations();
					adapter.notifyDataSetChanged();
                    complaintView.setVisibility(View.GONE);
				}else if(mCurrentRating==4||mCurrentRating==5){
					//好评
					evaluateText="";
					setGoodEvaluations();
					adapter.notifyDataSetChanged();
                    complaintView.setVisibility(View.GONE);
				}else{
					submitButton.setSelected(false);
					submitButton.setClickable(false);
                }
				// Stored for every value, including those that disable submit.
				rating=mCurrentRating;
			}
		});
    	
    	gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Tags cannot be toggled before a rating of at least 1.
            if(rating<1){
                return;
            }

            // Flips the tapped tag's selection; the adapter redraw then shows the new state.
            if(!stars.get(position).isSelected()){
                stars.get(position).setSelected(true);
            }else{
                stars.get(position).setSelected(false);
            }
            adapter.notifyDataSetChanged();
        });
    }
    
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                case R.id.submit_assess:
                	// The tags are read at submit time, so the string matches the grid as it is
                	// shown.
                	evaluateText=getSelectedEvaluate();
                	// Both a rating and at least one tag are required; otherwise a toast asks the
                	// user to rate and nothing is sent.
                	if(rating<1||TextUtils.isEmpty(evaluateText)){
                		ToastUtil.makeText(context, "您还未评价，请先选择评价！", Toast.LENGTH_LONG).show();
                		return;
                	}
                	submitAssess(rating, evaluateText);
                    break;
				}
        }
    };

    /**
     * 提交评价
     * @param starrank
     * @param judge
     */
    private void submitAssess(final float starrank, final String judge){
        // starrank is sent as its float string, so a rating of 4 goes out as "4.0". The session id
        // and uid come from App.getAccount.
        HashMap<String, String> map=new HashMap<>();
    	map.put("sessionid", App.getAccount(context).getSessionid());
        map.put("uid", App.getAccount(context).getUid());
        map.put("starrank", starrank+"");
        map.put("orderid", question.getOrderid());
        map.put("judge",judge);
    	VolleyHttpUtil.sendRequest(context, ReviewPopup.class.getSimpleName(), App.baseUrl+"/study/addjudge",
                "【新官网学习中心】评价", map, true, new ResultListener() {
                    @Override
                    public void onResult(boolean result, String resultStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            // optInt returns 0 when errcode is absent, so a JSON body without
                            // errcode counts as success. Any other errcode leaves the popup open
                            // with no message.
                            int errcode = jsonObject.optInt("errcode");
                            if(errcode == 0){
                                ToastUtil.makeText(context, "您已成功评价！", Toast.LENGTH_SHORT).show();
                                // Dismissed before the callback, which receives the rating, the
                                // live stars list with its selection flags, and
                                // PriceFormatter.getPrice().
                                dismiss();
                                if(callback!=null){
                                    callback.onAssessSuccess(starrank,stars, PriceFormatter.getPrice());
                                }
                            }
                        } catch (JSONException e) {
                            // A reply body that is not valid JSON ends here with a failure toast.
                            e.printStackTrace();
                            ToastUtil.makeText(context, "评价失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }
    
    /**
     * Holds one listener; a new call replaces the previous one, and null stops notifications.
     */
    public void setOnAssessListener(AssessCallback callback){
    	this.callback=callback;
    }
    
    public interface AssessCallback{
    	void onAssessSuccess(float starrank,List<TiWenStar> stars,String price);
    }
}
