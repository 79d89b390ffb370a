/*
 * Shows tips in a FrameLayout panel. A static list of string resource IDs is walked by a shared
 * index, either picked at random or stepped forward and back with wrap-around, and the chosen tip
 * is written into the inflated text view. Callers can also push arbitrary text through SpecialTip,
 * or an alert tip found by its "ALERT<n>" text prefix through RaiseDidYouKnow. Both of those hide
 * the view while the text is set, then make it visible and bring it to the front. The checkbox
 * shows the inverse of C.Prefs.showTipsReqd and toggles it, and the Hint and Close buttons clear
 * BridgeU12Activity.tipPending.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class TipView extends FrameLayout 
{
		
	private final static String TAG = "TipView";
	/**
	 * Resource IDs of every tip, in the order Next and Previous step through them; the alert
	 * entries are also looked up here by RaiseDidYouKnow. With the 33 entries shown, valid values
	 * of the static tipIndex run from 0 to 32, and that index is shared by every instance.
	 */
	static int[] mTips=
		{     
		R.string.you_can_see_these_tips_again_at_any_time_select_options_then_choose_more_did_you_know_,
		R.string.you_can_turn_automatic_tips_off_by_un_ticking_the_box_below_to_turn_them_back_on_select_options_then_choose_more_did_you_know_,
		R.string.it_s_a_good_idea_to_use_your_tablet_or_mobile_phone_in_landscape_rather_than_portrait_mode_when_playing_brij,
		R.string.you_can_ask_brij_to_find_a_particular_type_of_deal_e_g_a_weak_2_opener_or_a_hand_that_illustrates_stayman_this_is_called_filtering_it_is_available_only_in_the_pro_version,
		R.string.if_you_have_requested_a_filtered_deal_brij_will_display_darkly_coloured_backs_to_alert_you_to_the_selective_dealing_turn_filtering_off_by_selecting_options_then_deal_select_deal_to_illustrate_convention_pro_only_,
		R.string.future_there_may_be_be_a_wifi_version_of_brij_in_addition_to_bluetooth_connection_,
		R.string.when_making_a_bid_or_playing_a_card_you_can_withdraw_your_choice_before_letting_go_of_the_card_just_slide_your_finger_to_one_side_or_the_other_some_distance_and_only_then_let_go,
		R.string.you_can_install_brij_on_your_android_mobile_phone_as_well_as_your_tablet_brij_resizes_everything_to_make_the_maximum_use_of_the_screen_space_available,
		R.string.you_can_download_the_set_of_hands_you_played_last_night_from_your_club_s_bridgewebs_web_site_go_to_the_hands_tab_on_your_club_site_to_download_the_file_and_refer_to_instructions_on_the_brij_website_using_the_control_panel_,
		R.string.you_can_load_practice_hands_from_the_ebu_beginning_bridge_training_manual_use_the_load_board_menu_and_choose_hands_from_ebu_red_book_folder,
		R.string.if_you_need_general_help_on_how_to_use_brij_touch_the_help_tab_in_the_control_panel_from_there_you_can_find_more_detail_from_the_brij_website_via_touch_here_for_more_information_internet_connection_required_,
		R.string.for_more_information_on_how_to_play_bridge_go_to_the_brij_web_site_http_www_go2bjs_co_uk_,
		R.string.you_can_make_suggestions_on_improving_brij_via_options_more_help_and_website_the_welcome_page_has_a_support_link,
		R.string.in_the_pro_version_you_can_choose_from_beginner_simple_acol_benji_acol_or_sayc_bridge_bidding_systems_you_can_then_select_or_reject_particular_conventions_such_as_asptro_select_options_settings_define_conventions_to_choose_those_you_re_familiar_with,
		R.string.brij_s_duplicate_score_sheet_shows_scores_for_your_game_brij_s_result_playing_your_game_brij_s_result_playing_its_own_game_please_note_even_if_brij_s_own_game_is_the_same_as_yours_tricks_made_may_differ_because_inferences_from_the_bidding_sequences_may_differ,
		R.string.brij_s_duplicate_score_sheet_also_shows_match_points_mp_and_your_percentage_score_for_this_game_as_well_as_a_running_percentage_for_all_games,
		R.string.you_can_save_interesting_hands_to_play_later_select_options_then_save_deal_or_long_press_the_screen_,
		R.string.you_can_re_play_deals_you_ve_saved_previously_either_go_to_the_aim_tab_in_the_control_panel_and_touch_load_board_or_select_options_then_deal_load_deal_from_file_in_either_case_the_aim_tab_shows_a_next_board_link,
		R.string.you_can_find_out_the_number_of_tricks_brij_can_make_without_your_help_go_to_the_aim_tab_in_the_control_panel_and_touch_brij_targets_,
		R.string.you_can_play_with_your_bridge_partner_if_he_or_she_has_an_android_device_with_bluetooth_to_connect_select_options_then_bluetooth_,
		R.string.you_can_move_the_control_panel_to_the_left_or_right_of_the_playing_table_select_options_then_layout_select_or_unselect_show_menu_on_left_,
		R.string.you_can_turn_off_the_preview_of_the_brij_bidding_target_from_brij_auto_bidding_and_tricks_target_brij_s_estimate_for_what_can_be_made_select_options_hint_options_and_choose_show_robot_contract_and_or_show_target_tricks_,
		R.string.you_can_enter_your_own_deals_or_amend_one_that_bridge_has_dealt_select_options_then_deal_manual_deal_or_amend_deal_,
		R.string.you_can_play_one_hand_typically_south_with_brij_playing_partner_and_opponents_hands_also_you_can_choose_to_play_all_the_hands_select_options_then_bid_automation_or_play_automation_,
		R.string.there_is_an_option_to_rotate_the_hands_if_you_want_to_play_or_bid_from_another_position,
		R.string.when_playing_all_hands_brij_can_reveal_cards_one_hand_at_a_time_as_needed_for_play_select_options_then_bid_automation_or_play_automation_,		
		R.string.there_is_a_reset_brij_options_to_factory_just_in_case_you_make_a_lot_of_changes_and_want_to_get_back_to_normal_,		
		R.string.alert1_you_must_select_the_stop_card_before_making_your_bid_if_you_jump_levels_perhaps_you_touched_the_bidding_box_accidentally_,		
		R.string.alert2_brij_has_not_found_a_filtered_deal_yet_filtering_works_by_checking_random_deals_for_your_requested_type_of_hand_it_may_take_a_while_to_find_rare_types_of_deal_touch_new_game_to_try_again_,
		R.string.alert3_you_must_play_an_alert_card_when_partner_makes_certain_special_bids_this_alerts_other_players_to_the_use_of_a_partnership_convention_in_brij_some_bids_are_treated_as_alertable_that_would_not_be_alerted_in_a_club,
		R.string.alert4_please_select_a_bid_from_the_central_bidding_box_you_may_have_touched_a_playing_card_accidentally_whilst_bidding_,
		R.string.alert5_you_must_play_a_card_only_when_it_s_your_turn_watch_for_the_yellow_bar_appearing_alongside_your_hand_,
		R.string.alert6_revoke_you_must_follow_the_suit_of_the_first_card_played_in_this_round_if_you_have_none_any_card_will_do_in_a_suit_contract_trumps_beat_the_suit_lead_
		};
		
//	NB! only "alertable" messages (special tips) should begin with ALERT0, ALERT1, ... ALERT#
//		
	static int tipIndex = 0;
	
	/**
	 * Child views of the inflated layout, assigned in the constructor.
	 */
	TextView txtTip;
	TextView txtTitle;
	Button btnNext;
	Button btnClose;
	Button btnHint;
	CheckBox chkAutoTip;
	
	Color stdBackground;
	LinearLayout linBackground;
	
	/**
	 * TipView constructor
	 * @param context
	 * @param attrs
	 */
	public TipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		 
		// Inflating with this view as root attaches the layout's children here, which is what lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.tip_view, this);
		txtTip = (TextView) findViewById(R.id.txtTip);
		// Must come after the txtTip lookup, since SetText writes into txtTip.
		SelectRandom();
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		linBackground = (LinearLayout) findViewById(R.id.linBackground);

		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				SetNextTip();
			}
		});
		btnHint = (Button) findViewById(R.id.btnHint);
		btnHint.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Opens the hint panel but leaves this tip view visible.
				BridgeU12Activity.hintView.ShowHintPanel();
				BridgeU12Activity.tipPending = false;
			}
		});
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Close();
				BridgeU12Activity.tipPending = false;
			}
		});
		
		chkAutoTip = (CheckBox) findViewById(R.id.chkAutoTip);
        if (C.Prefs.showTipsReqd) {
			chkAutoTip.setTextColor(Color.WHITE);
        	chkAutoTip.setText(R.string.txtHide); }
        else {
			chkAutoTip.setTextColor(Color.BLACK);
        	chkAutoTip.setText(R.string.hide); }
		Log.e(TAG, "C.Prefs.showTipsReqd=" + Boolean.toString(C.Prefs.showTipsReqd));
		// Checked means tips are off. The state is set before the listener is attached, so this
		// initial value does not fire onCheckedChanged and flip the preference.
		chkAutoTip.setChecked(!C.Prefs.showTipsReqd);
		
		chkAutoTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The preference is flipped from its current value rather than from isChecked. The
				// styling then follows the flag as read afterwards: white txtHide text while tips
				// are on, black hide text while off.
				C.Prefs.SetAutoTipsReqd( ! C.Prefs.showTipsReqd);
	        	if (C.Prefs.showTipsReqd) {
	    			buttonView.setTextColor(Color.WHITE);
                	buttonView.setText(R.string.txtHide); }            
	        	else {
	    			buttonView.setTextColor(Color.BLACK);
                	buttonView.setText(R.string.hide); }            
			}
		});
	}
	
	void SelectRandom()
	{
		// A fresh Random is made on each call, and the index it picks replaces the shared static
		// position.
		Random rand = new Random();			// choose random tip
		tipIndex = rand.nextInt(mTips.length);	// 0 to mTips.length - 1
		SetText();
	}
	
	void SetDimensions(int width, int height)
	{
	}
	
	void DisplayRandomTip()
	{
		SelectRandom();
		this.setVisibility(VISIBLE);
	    // bringToFront moves this view last among its parent's children so it draws over its
	    // siblings.
	    this.bringToFront();
	}

    public void SpecialTip(CharSequence tip)
	{
		// tipIndex is left untouched, so pressing Next after a special tip resumes from the last
		// list tip rather than from this text.
		SetTip(tip);
		DisplayTip();
	}
    
	/**
	 * Kept separate from DisplayTip so a caller can prepare the text while the panel stays hidden.
	 */
	void SetTip(CharSequence tip)
	{
		txtTip.setText(tip);
	    this.setVisibility(GONE);          // but hide until ready
	    this.bringToFront();
	}

	void DisplayTip()
	{
	    this.setVisibility(VISIBLE);
	    this.bringToFront();
	}
	
	void SetPreviousTip()
	{
		// Wraps around: from 0 it goes to the last index, which is 32 with 33 tips.
		tipIndex = (tipIndex==0)?mTips.length - 1:tipIndex -1;
		SetText();
	}
	void SetNextTip()
	{
		// From the last index it wraps to 0; otherwise it steps forward by one.
		tipIndex = (tipIndex==mTips.length - 1)?0:tipIndex +1;
		SetText();
	}
	void SetText()
	{
		// setText with a resource ID resolves the string from the app's resources.
		txtTip.setText(mTips[tipIndex]);
	}
	void Close()
	{
	    // Only hides the view; tipPending is cleared by the button handler that calls this.
	    this.setVisibility(GONE);
	}
	
	/**
	 * Static helper usable on any view; the activity only supplies the context for loading
	 * R.anim.alpha.
	 */
	public static void runAlphaAnimation(final Activity activity, final View view)
	{
	    Animation a = AnimationUtils.loadAnimation(activity, R.anim.alpha);
	    if (a == null)
	    	Log.e(TAG, "no animation found");
	    else
	    {
	        // reset together with clearAnimation restarts the fade from its beginning even if the
	        // view was already animating.
	        a.reset();
	        if (view != null) {
	            view.clearAnimation();
	            view.startAnimation(a);
	            Log.i(TAG, "animation started");
	        } else
	        	Log.e(TAG, "can't find view for animation"); }
	}
	
	void RaiseDidYouKnow(int alert)
	{
		// For example, alert 3 gives the prefix "ALERT3". mTips is scanned in order, and the first
		// tip whose resolved text starts with that prefix is shown, with a line about hiding
		// alerts appended.
		String strAlert = "ALERT" + Integer.toString(alert);
		Log.i(TAG,"RaiseDidYouKnow " + strAlert); 
		// If no tip matches, nothing is set or displayed.
		for (int msg : mTips) {
	        if (BriJ.context().getString(msg).startsWith(strAlert)) {
	        		// this is the correct special tip message
	        		SetTip(getContext().getString(msg) + "\n\n" +
	        				getContext().getString(R.string.you_can_stop_these_alerts_by_checking_hide_below_));
	        		DisplayTip();
	        		break; }} }
}
