/*
 * Builds a bridge convention card as an HTML page from the player's current bidding preferences,
 * writes it to a file and shows it in a full-screen WebView. The string fields are HTML fragments,
 * some with format placeholders. CreateHtmlFile writes them in a fixed order, choosing between a
 * 'selected' and a 'not chosen' fragment for each preference flag. It fills placeholders from
 * C.Prefs through Strength, Min, Max, GetNTStrength and GetBasicBiddingStyle. onCreate configures
 * the WebView, regenerates the file and then loads it, so the page reflects the preferences as
 * they stand when the activity starts. Several fragments open an HTML element that the next
 * fragment written closes, so their write order matters, and link taps and back presses are routed
 * through MyWebViewClient and the WebView history.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * The fragments are instance field initializers, so they are rebuilt each time the activity object
 * is created, including the trailer's string-resource lookups.
 */
public class ConventionCard extends Activity {

	/**
	 * Both buttons are bound in onCreate: btnReturn closes the activity, while btnBack steps back
	 * through page history or reloads the card.
	 */
	Button btnBack;
	Button btnReturn;
	/**
	 * Null until onCreate assigns it, so any method that uses it must only run after onCreate.
	 */
	WebView myWebView;
	/**
	 * Log tag used by every log call in this class.
	 */
	final String TAG = "WebActivity";
	/**
	 * Plain-text phrase concatenated into several fragments below; its trailing space separates it
	 * from what follows. It must stay declared above those initializers, because Java rejects a
	 * field initializer that reads a later-declared field by its simple name.
	 */
	String hcp = "high card points ";
	/**
	 * Words that Strength combines into the 2-level descriptions, e.g. "Benji " + strong + " 2"
	 * gives "Benji strong 2".
	 */
	String strong = "strong";
	String weak = "weak";
	/**
	 * Doctype and opening html tag; CreateHtmlFile writes this first, followed by htmlBodyHead.
	 */
	String htmlWebHead = "<!DOCTYPE html PUBLIC \"-"
			+ "//W3C//DTD XHTML 1.0 Transitional//EN\""
			+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
			+ "<html dir=\"ltr\" xmlns=\"http://www.w3.org/1999/xhtml\">";
	/**
	 * Head with a UTF-8 meta tag, the body, the shared CSS for headings and lists, and a centred
	 * div that ends inside an unclosed h1. CreateHtmlFile completes that heading with the
	 * bidding-style name and then writes the closing </h1> in both branches of the C.PRO check.
	 */
	String htmlBodyHead = "<head>\r\n"
			+ " <meta content=\"text/html; charset=utf-8\" "
			+ "http-equiv=\"Content-Type\" /> "
			+ " </head>\r\n\r\n<body>\r\n\r\n<div id=\"container\">\r\n"
			+ "\t<!-- Begin Left Column -->\r\n"
			+ "\t<style>\r\n"
			+ "h2 {color:blue;}" + "h3 {color:maroon;}"
			+ "h4 {font-variant:small-caps}"

			+ "ul {\r\n" + "\tlist-style: circle;\r\n"
			+ "\tbackground-color: #FFa;\r\n"
			+ "\tborder: 1px solid black;\r\n"
			+ "\tborder-radius: 3px 3px 3px 3px;\r\n"
			+ "\tlist-style: square;\r\n" + "\tpadding: 10px;\r\n"
			+ "\tmargin-left: 10px;\r\n" + "\tmargin-right: 20px;\r\n" 
			+ "}\r\n"
			+ "li {\r\n"
			+ "\tlist-style: square;\r\n"
			+ "\tmargin-left: 20px;\r\n" 
			+ "}\r\n" 
			+ "	.auto-style1 {\r\n"
			+ "		font-family: Cambria;\r\n" + "	}\r\n"
			+ "	.auto-style2 {\r\n"
			+ "		font-family: Cambria;\r\n"
			+ "		color: #FF0000;\r\n"
			+ "		font-variant: small-caps;\r\n" 
			+ "	}\r\n" 
			+ "	</style>\r\n"
			+ "	<div style=\"text-align:center\">\r\n" 
			+ "		<h1 "
			+ "style='font-size:20.0pt;color:#C00000'>Your Convention Card:\r\n"
			+ " <br />\r\n";
	
	/**
	 * Format template with eight placeholders in this order: the NT strength word (%s), then the
	 * 1NT, 2NT and one-of-a-suit ranges (six %d), then the aggression level (%s). The leading
	 * </div> closes the centred heading div from htmlBodyHead. Example: with 12 and 14 as the 1NT
	 * limits, the first item reads "1NT (weak) shows 12–14".
	 */
	String htmlOpeningBid = "</div>"

			+ "<div>"
			+ "<h2>Opening bids</h2>\r\n"
			+ "		<h3>Balanced</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>1<a href=\"#NT\" style=\"color: blue\">NT</a> (%s) shows %d–%d"
			+ " 			<a href=\"#points\" style=\"color: blue\">high card points</a>"
			+ " (<b>hcp</b>)\r\n" 
			+ "			in a\r\n"
			+ "			<a href=\"#balanced\" style=\"color: blue\">balanced </a>hand (at most 1\r\n"
			+ "			<a href=\"#doubleton\" style=\"color: blue\">doubleton</a> , no\r\n"
			+ "			<a href=\"#singleton\" style=\"color: blue\">singleton</a> "
			+ "and no\r\n" 
			+ "			<a href=\"#void\" style=\"color: blue\">void)</a> </li>\r\n"
			+ "			<li>2NT: %d-%d hcp, balanced (may have singleton ace) </li>\r\n"
			+ "		</ul>\r\n"
			+ "		<h3>Unbalanced (or balanced with too many hcp for 1NT)</h3>\r\n"
			+ "		<ul>\r\n"		
			+ "			<li>1 of a suit: %d–%d " + hcp + " and\r\n"
			+ "			<a href=\"#ltc\" style=\"color:blue\">losing trick count</a> (<b>ltc</b>)"
			+ " of at most \r\n" 
			+ "			7. </li>\r\n"
			+ "			<li>BriJ may open with 2 fewer high card points depending on vulnerability, \r\n"
			+ "			playing position and the <a href=\"#aggression\" style=\"color:blue\">"
			+ "aggression level</a>\t\t\t"
			+ "you have specified (currently %s)</li>\r\n"
			+ "		</ul>\r\n"
			+ "		\r\n";

	/**
	 * Opens the list for 2-level openers. It stays open across the minor and major fragments until
	 * htmlEnd2s closes it.
	 */
	String html2SuitOpener = "       <h3>Opening suit bids at the 2 level</h3>\r\n"
			+ "		<ul>\r\n";
			
	/**
	 * Written verbatim, with no placeholders, when C.Prefs.Benji2s is set; it replaces
	 * html2nonBenjiMinors.
	 */
	String htmlBenjiMinors = "\t\t"
			+ "<span style=\"color: #0000a0;\">Strong Benji minors with weak majors is a selected option</span>"
			+ "<br/><br/>\r\n"
			
			+ "			<li><span style=\"color: green;\">2&clubs;</span>"
			+ " with 21,22 or 25,26 "
			+ hcp + " balanced, or 8 \r\n"
			+ "			playing tricks in an unspecified suit "
			+ "(partner gives a relay response <span style=\"color: orange;\">2&diams;</span>)\r\n"
			+ "			</li>\r\n"
			+ "			<li><span "
			+ " style=\"color: orange;\">2&diams;</span> with 23,24 or 27,28 high "
			+ "card points \r\n"
			+ "			balanced, or 10 playing tricks in an unspecified suit "
			+ "(partner gives a relay response <span style=\"color: red;\">2&hearts;</span>)\r\n"
			+ "			</li>\r\n";
	
	/**
	 * Format template with six %s slots, filled as strength, min and max for clubs (index 0) and
	 * then for diamonds (index 1). Example: with Benji off, clubs not strong and pre-empt limits 6
	 * and 10, the clubs item reads "2♣ is weak (6-10 high card points )".
	 */
	String html2nonBenjiMinors = "<span style=\"font-variant:small-caps;\"> "
			+ "Benji not chosen </span>"
			+ " 			<li><span style=\"color: green;\">2&clubs;</span> is %s (%s-%s "
			+ hcp
			+ ")</li> "
 			+ "			<li><span style=\"color: orange;\">2&diams;</span> is %s (%s-%s "
			+ hcp
			+ ")</li>";
	
	/**
	 * Format template with six %s slots for hearts (index 2) and then spades (index 3). It is
	 * written whether or not Benji is selected.
	 */
	String html2MajorOpeners = " 			<li><span style=\"color: red;\">"
			+ "2&hearts;</span> is %s (%s-%s)</li> "
			+ "			<li><span style=\"color: black;\">2&spades;</span> is %s "
			+ "(%s-%s)</li>"
			+ "		</h3>";
	
	/**
	 * Closes the list opened by html2SuitOpener.
	 */
	String htmlEnd2s = "</ul>\r\n";


	/**
	 * Its four %s slots take the pre-empt minimum and maximum twice: once for the 3-level item and
	 * once for the 4-level item.
	 */
	String html3SuitOpeners = "       <h3>Opening suit bids at the 3 and 4 level</h3>\r\n"
			+ "		<ul>"
			+ "<li>A<span style=\"color: windowtext; font-weight: normal;\"> 3-level opening</span> \r\n"
			+ "			bid in any suit is weak (%s–%s " + hcp + ") with a 7 card suit\r\n"
			+ "</li>\r\n"
			+ "			<li>A<span style=\"color: windowtext; font-weight: normal;\"> 4-level opening</span> \r\n"
			+ "			bid in any suit is weak (%s–%s " + hcp + ") with an 8 card suit\r\n"
			+ "</li>\r\n"
			+ "       </ul>";

	/**
	 * Most options from here on come as a pair of fragments, one for when the preference flag is
	 * set and one for when it is not. CreateHtmlFile writes exactly one of each pair.
	 */
	String htmlNo5cMajors = "\t\t<h4>5-Card Majors not chosen</h4>\r\n";
	String html5CardMajors = "\t\t<h3>5-Card Majors is a selected option</h3>\r\n" + "\t\t<ul>\r\n"
			+ "\t\t\t<li><span style=\"color: red;\">1&hearts;</span> or "
			+ "<span>1&spades;</span> \r\n"
			+ "\t\t\topening bid promises at least 5 cards in the major\r\n"
			+ "\t\t\t</li>\r\n"
			+ "\t\t\t<li><span style=\"color: green;\">1&clubs;"
			+ "</span> opening bid denies a 5 card major and also \r\n"
			+ "\t\t\tdenies a 4 card diamond suit</span></li>\r\n" + "\t\t</ul>\r\n";
	
	/**
	 * Written unconditionally; it introduces the response section ahead of the Stayman variants.
	 */
	String htmlResponseBids = "\t\t<h2>Response Bids</h2>\r\n"
			+ "		<h3>Stayman </h3>\r\n"
			+ "		<ul>\r\n"
			+ "			After 1NT with potential " + hcp + " for "
			+ "			<a href=\"#game\" style=\"color:blue\">game</a> and a 4-card major, "
			+ "bid <span style=\"color: green;\">2&clubs;</span> \r\n"
			+ "			asking for majors<br/><br/>\r\n"
			+ "			<li>With a major, the opener then bids <span style=\"color: red;\">2&hearts;</span> or "
			+ "<span style=\"color: black;\">2&spades;</span> to show their "
			+ "lowest-ranked \r\n" 
			+ "			major or </li><li>"
			+ "<span style=\"color: orange;\">2&diams;</span> "
			+ "to deny a major\r\n"
			+ "		</ul>\r\n";
	
	String htmlNoPuppetStayman = "<h4>Puppet Stayman after 2NT not chosen</h4>\r\n";
	String htmlPuppetStayman = "	<h3>Puppet Stayman after 2NT is a selected option</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<span style=\"color: green;\">3&clubs;</span> asks for "
			+ "4 or 5 card majors with partnership strength for \r\n"
			+ "			game<br/>\r\n"
			+ "			Responses: <br/><br/><li>"
			+ "<span style=\"color: orange;\">3&#x2666;</span> "
			+ "shows no 5 \r\n"
			+ "			card major but at least one 4 card major "
			+ "			<li><span style=\"color: red;\">3&hearts;</span> \r\n"
			+ "			or <span>3&spades;</span> shows a 5 card major</li>"
			+ "<li> 3NT denies \r\n"
			+ "			a 4 card major </li>\r\n"
			+ "			<li>After <span style=\"color: orange;\">3&diams;"
			+ "</span> response, "
			+ "<span style=\"color: orange;\">4&diams;</span> \r\n"
			+ "			means both majors held</li>"
			+ "<li>Otherwise responder bids <span style=\"color: red;\">3&hearts;"
			+ "</span> \r\n"
			+ "			to show 4 spades, <span>3&spades;</span> to show 4 hearts "
			+ "and 3NT to \r\n"
			+ "			show neither 4-card major held</li>\r\n"
			+ "		</ul>\r\n";

	String htmlNo2NTStayman = "<h4>'Normal' Stayman after 2NT not chosen</h4>\r\n";
	String html2NTStayman = "	<h3>'Normal' Stayman after 2NT is a selected option</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<span style=\"color: green;\">3&clubs;</span> asks for 4 card majors with "
			+ "partnership strength for \r\n"
			+ "			game. \r\n"
			+ "			<br/>Responses:<br/><br> "
			+ "<li><span style=\"color: orange;\">3&#x2666;"
			+ "</span> shows no 4 \r\n"
			+ "			card major</li><li>"
			+ " <span style=\"color: red;\">3&hearts;</span> \r\n"
			+ "			or <span>3&spades;</span> shows a specific 4 card major</li>"
			+ "<li> 3NT also denies \r\n"
			+ "			a 4 card major </li>\r\n"
			+ "		</ul>\r\n";
	
	String htmlNoBaron3C = "<h4>Baron after 2NT opener asking for 4-card suit not chosen</h4>\r\n";
	String htmlBaron3C = "	<h3>Baron after 2NT is a selected option</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<span style=\"color: green;\">3&clubs;</span> asks for any "
			+ "4-card suit (except clubs) \r\n"
			+ "			<br/>Responses:<br/><br/>"
			+ "			<li>3 of a suit shows 4 cards in that suit</li><li> 3NT denies "
			+ "			a 4 card suit apart from clubs </li>\r\n"
			+ "		</ul>\r\n";
	
	/**
	 * Chosen by C.Prefs.majorTransfers; htmlNoMajorTransfers is written otherwise.
	 */
	String htmlMajorTransfers = "		<h3>Transfers</h3>\r\n"
			+ "		<h5>After 1NT, transfer to a major is a selected option: </h5>\r\n"
			+ "		<ul>\r\n" 
			+ "			With 5 cards in a major, <br/><br/>"
			+ "<li><span style=\"color: orange;"
			+ "\">2&diams;</span> asks opener to transfer to <span style=\"color: red;"
			+ "\">2&hearts;</span>"
			+ "			<li><span style=\"color: red;"
			+ "\">2&hearts;</span> asks opener to bid 2&spades;</li>\r\n"
			+ "			<li>After 1NT doubled, transfer to any suit, including:"
			+ "&nbsp; redouble→ \r\n"
			+ "			<span style=\"color: green;"
			+ "\">2&clubs;</span> and <span style=\"color: green;"
			+ "\">2&clubs;</span>→ "
			+ "<span style=\"color: orange;"
			+ "\">2&diams;</span>\r\n"
			+ "			</li>\r\n"
			+ "		</ul>\r\n";

	String htmlNoMajorTransfers = "		<h4>'Transfer to a major' is not chosen</h4>\r\n";

	String htmlMinorTransfers = "<h5>After 1NT, transfer to a minor is a selected option </h5>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>with 6 cards in a minor, <span class=\"auto-style4\">2&spades; asks "
			+ "opener to bid <span style=\"color: green;"
			+ "\">3&clubs;</span> and \r\n"
			+ "			responder may correct to </span>"
			+ "<span style=\"color: orange;\">3&diams;</span></span></span>\r\n"
			+ "			</li>\r\n" 
			+ "		</ul>\r\n";

	String htmlNoMinorTransfers = "		<h4>'Transfer to a minor' is not chosen</h4>\r\n";
	
	String htmlTransferAfter2NT = "		<h5>After 2NT, direct opening "
			+ "or strong Benji rebid is a selected option</h5>\r\n"
			+ "		<ul>\r\n"
			+ "			<li><span style=\"color: orange;"
			+ "\">3&diams;</span> requests a transfer to <span style=\"color: red;"
			+ "\">3&hearts;</span></li> \r\n"
			+ "			<li> <span style=\"color: red;"
			+ "\">3&hearts;</span>requests a transfer to 3&spades;. 3&spades; signifies a "
			+ "holding of 4 hearts and 5 spades </li>\r\n"
			+ "		</ul>\r\n";

	String htmlTransferAfter2NTNotChosen = "	<h4>Major transfers after 2NT is not chosen</h4>\r\n";
	
	String htmlTruscott2NT = "<h3>Truscott 2NT major suit support is a selected option</h3>"
			+ "<ul><li> 2NT after partner's 1-suit opener is doubled, "
			+ "signifies good suit support to the 3 level</li></ul>\r\n";
	String htmlNoTruscott = "<h4>'Truscott 2NT over 1 suit doubled' is not selected</h4>\r\n";
	
	String htmlJacoby2NT = "<h3>Jacoby 2NT major suit support is a selected option</h3>"
			+ "<ul><li> A 2NT bid after partner's 1-suit opener is not overcalled or "
			+ "doubled signifies game-going suit support</li></ul>\r\n";
	String htmlNoJacoby = "<h4>'Jacoby 2NT' support for partner's 1-suit opener is not selected</h4>\r\n";
	
	String htmlOgust2NT = "<h3>Ogust is a selected option</h3>"
			+ "<ul> A 2NT bid after partner's weak 2 opener "
			+ "(not overcalled or doubled) asks opener to describe the hand further.<br/>"
			+ "Opener responds: <br/><br/>"
			+ "<li><span style=\"color: green;\">3&clubs;"
			+ "</span> to show a weak hand with a poor quality suit</li>"
			+ "<li><span style=\"color: orange;\">3&diams;</span> "
			+ "to show a weak hand with a good quality suit</li>"
			+ "<li><span style=\"color: red;\">3&hearts;</span> "
			+ "to show a near maximum hand with a poor quality suit</li>"
 			+ "<li><span style=\"color: black;\">3&spades;</span> to show a near "
 			+ "maximum hand (8+ hcp) with a good quality suit (2 of the top 3 honours)"
 			+ "</li></ul>\r\n";
	String htmlNoOgust = "<h4>'Ogust' to partner's weak 2 opener is not selected</h4>\r\n";
	
	String htmlSplinter = "<h3>Splinter with a double jump showing singleton or void and "
			+ "suit support is a selected option</h3>"
			+ "<ul><li> A double jump bid after partner's 1-suit opener (not overcalled or doubled) "
			+ "signifies game-going suit support with a singleton or void in the suit bid"
			+ "</li></ul>\r\n";
	String htmlNoSplinter = "<h4>Splinter bid support for partner's 1-suit opener is not selected</h4>\r\n";
	
	String htmlInvertedMinors = "<h3>Inverted Minors is a selected option</h3>"
			+ "<ul> Support partner's minor suit opener<li> a 2-level bid of the minor "
			+ "suggests 10+ hcp looking for game in NT</li>"
			+ "<li> a 3-level call is weak, preemptive</li></ul>\r\n";
	String htmlNoInvertedMinors = "<h4>'Inverted Minors' is not selected</h4>\r\n";
	
	String htmlNoRKCB= "		<h4>Roman Key-card Blackwood (RKCB) is not chosen</h4>\r\n";
	String htmlRKCB = "		<h3>Roman Key-card Blackwood (RKCB) is selected "
			+ "(alternative to standard Blackwood)</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			4NT asks for key-card count (aces and the King of trumps)"
			+ "			(used after a suit fit is found, with fewer than a combined 13 losing "
			+ "trick count)<br/><br/>\r\n"
			+ "			<li>respond <span "
			+ "			style=\"color: green;"
			+ "\">5&clubs;</span> = 1 or \r\n"
			+ "			4; "
			+ " <span style=\"color: orange;"
			+ "\">5&diams;</span> = 3 or 0; "
			+ " <span style=\"color: red;"
			+ "\">5&hearts;</span> \r\n"
			+ "			= 2 (without the Queen of trumps); "
			+ " <span>5&spades;</span> = 2 (with the Queen of trumps). <br/> \r\n"
			+ "			<li>After <span style=\"color: orange;"
			+ "\">5&diams;</span> or <span style=\"color: red;"
			+ "\">5&hearts;</span> \r\n"
			+ "			initial response, bid 1 rank up to ask for Q trumps – “bid slam if you \r\n"
			+ "			have it” (not currently implemented in <strong><em>BriJ</em></strong>)</li>\r\n"
			+ "		</ul>\t\t\r\n";
	
	String htmlNoBlackwood= "	<h4>Blackwood not chosen</h4>\r\n";
	String htmlBlackwood = "	<h3>Blackwood is selected (alternative to RKCB)</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>4NT asks for aces count: </li>"
			+ "			<li>respond <span style=\"color: green;"
			+ "\">5&clubs;</span> = 0, <span style=\"color: orange;"
			+ "\">5&diams;</span> = 1, <span style=\"color: red;"
			+ "\">5&hearts;</span> \r\n"
			+ "			= 2, <span>5&spades;</span> = 3, 5NT = 4 . <br/>(Used after a suit fit is found)</li>\r\n"
			+ "			<li>Asking for Kings is not currently implemented in <strong><em>BriJ</em></strong></li>\r\n"
			+ "		</ul>\r\n";

	/**
	 * The three Gerber headings are mutually exclusive. CreateHtmlFile tests Gerber before
	 * GerberAlways, so with both flags set only htmlGerber appears.
	 */
	String htmlNoGerber = "	<h4>Gerber is not chosen</h4>\r\n";
	String htmlGerber = "	<h3>Gerber is selected - 4C after partner's NT bid</h3>\r\n";
	String htmlGerberAlways = "	<h3>Gerber Always is selected (4C means Gerber after ANY partner bid)</h3>\r\n";
	/**
	 * Written only when its flag is set; it has no 'not chosen' counterpart.
	 */
	String htmloneNTdoubleAlwaysPenalty = "	<h3>1NT doubled is 'ALWAYS for penalties' is selected </h3>\r\n";
	
	/**
	 * Shared list of Gerber responses, written after whichever Gerber heading applies whenever
	 * either Gerber flag is set.
	 */
	String htmlGerberRules = "		<ul>\r\n"
			+ "			<li><span style=\"color: green;"
			+ "\">4&clubs;</span> asks for aces count: respond <span style=\"color: orange;"
			+ "\">4&diams;</span> = \r\n"
			+ "			0 or 4, <span style=\"color: red;"
			+ "\">4&hearts;</span> \r\n"
			+ "			= 1, <span>4&spades;</span> = 2"
			+ ", 5NT = 3 . <br/></li>\r\n"
			+ "			<li>Asking for Kings is not currently implemented in <strong><em>"
			+ "BriJ</em></strong></li>\r\n"
			+ "		</ul>\r\n";

	String htmlNoQuant4NT = "	<h4>Quantitative 4NT is not chosen</h4>\r\n";
	String htmlQuant4NT = "	<h3>Quantitative 4NT is selected</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>4NT asks partner to bid 6NT when holding a maximum NT opening \r\n"
			+ "			hand \r\n"
			+ "			(ensuring 33+ high card " + hcp + " for the partnership and therefore "
							+ "at most one ace \r\n"
			+ "			in opposition hands); otherwise, pass with fewer hcp</li>\r\n"
			+ "		</ul>\r\n";

	/**
	 * Opens a list that is left open; whichever jump-overcall fragment follows adds its item and
	 * closes the list.
	 */
	String htmlOvercalls = "		<h2>Overcalls</h2>\r\n"
			+ "		<h3>Normal suit overcall</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>Over 1 suit opener shows 5 good cards and 8 – 15 "
						+ hcp + " (10 hcp \r\n"
			+ "			or very good suit at the 2 level)</li>\r\n";
	/**
	 * Written when strongJumpOvercall is false. Its </ul>, like the one in the strong variant,
	 * ends the list from htmlOvercalls.
	 */
	String htmlWeakJumpOcall = "			<li> <a href=\"#jump\" style=\"color:blue\">"
			+ "Jump</a> overcall if weak (5-10 " + hcp + ") \r\n"
			+ "	with a 6+ card suit, but beware of 3 clubs if ELH is on your Convention Card!</li>\r\n"
			+ "		</ul>\r\n";
		
        String htmlStrongJumpOcall = "			<li> <a href=\"#jump\" style=\"color:blue\">"
        		+ "Jump</a> overcall if strong (12-16 " + hcp + ") \r\n"
     			+ "	with a good 6+ card suit, but beware of 3 clubs if ELH is on your Convention Card!</li>\r\n"
     			+ "		</ul>\r\n";
        
        /**
         * Self-contained list written when C.Prefs.ucb is set; its counterpart is a plain heading.
         */
        String htmlUnassumingCueBids = "		<ul>Unassuming Cue Bids"
        		+ "<li> Bid the opponent's suit to show strong support for a suit overcall. "
        		+ "		<br/> This asks partner to jump bid to show strength "
        		+ "(13-15 Hcp and/or few losers) </ul>\r\n";
        String htmlNoUnassumingCueBids = "		<h5>Unassuming Cue Bids not used</h5>";
        
        
        /**
         * Opens a list that htmlOcallWithAsptro or htmlOcallNoAsptro closes. Both are chosen by
         * the same ASPTRO flag that later picks htmlAsptro or htmlNoAsptro.
         */
        String htmlNormalSuitOcallOver1NT = "		<h3>Normal suit overcall over 1NT</h3>\r\n"
        		+ "		<ul>\r\n"
        		+ "			<li><span style=\"color: red;\">2&hearts;"
        		+ "</span> and <span>2&spades;</span> \r\n"
        		+ "			similar to suit overcall at the 2 level, i.e. 10+ hcp and a 6 or \r\n"
                + "			good 5- card suit</li>\r\n";
        
        String htmlOcallNoAsptro = "	<li>Similarly in the minors as ASPTRO is not used</li>\r\n" + "		</ul>\r\n";
        String htmlOcallWithAsptro = "	<li>Overcall with minors signifies ASPTRO</li>\r\n" + "		</ul>\r\n";
        
        String htmlNoELH= "		<h4>ELH 2-suited overcall is not chosen</h4>\r\n";
        String htmlELH = "		<h3>ELH (modified Ghestem) overcall is selected</h3>"
				+ "	<ul>Over 1 suit opener, ELH  shows at least two 5 card suits \r\n"
				+ "			<li>Use with opening points and a losing trick count at most 7. Bid:-</li>\r\n"
				+ "			<li>Opponents suit = <b><u><span style=\"color: red;\">E</span></u></b>xtreme \r\n"
				+ "			(highest and lowest ranked) suits held </li>\r\n"
				+ "			<li>2NT = <b><u><span style=\"color: red;\">L"
				+ "</span></u></b>owest ranked \r\n"
				+ "			of other suits held </li>\r\n"
				+ "			<li><span style=\"color: green;"
				+ "\">3&clubs;</span> = <b><u><span style=\"color: red;\">H"
				+ "</span></u></b>ighest \r\n"
				+ "			ranked of other suits held </li>\r\n"
				+ "		</ul>\r\n";
        
        String htmlNoAsptro= "	<h4>ASPTRO 2-suited overcall over 1NT is not chosen</h4>\r\n";
        String htmlAsptro = "	<h3>ASPTRO is a selected option</h3>"
				+ "	<ul>Overcall over 1NT</span>, showing 2-suited hand in at least 9 cards\r\n"
				+ "			<li>Use with opening points and at most a 7 losing trick count</li>\r\n"
				+ "			<li><span style=\"color: green;\">2&clubs;</span> shows "
				+ "<span style=\"color: red;\">&hearts;</span>and \r\n"
				+ "			another unspecified suit </li>\r\n"
				+ "			<li><span style=\"color: orange;\">2&diams;</span><span style=\"color: red;\">\r\n"
				+ "			</span>shows <span>&spades; </span>and another unspecified "
				+ "suit </li>\r\n"
				+ "			<li>2NT shows two 5-card minors </li>\r\n"
				+ "		</ul>\r\n";
	
	/**
	 * Ends mid-sentence inside an open list item. htmlPenaltyOver3H or htmlPenaltyOver2S completes
	 * the sentence and closes the item, and htmlNegativeAndResponsive then closes the list, so
	 * these three must be written in that order.
	 */
	String htmlDblRedbl = "		<h2>Doubles and redoubles</h2>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>Over 1NT with 15+ " + hcp + " <strong>double</strong> is for penalties."
					+ " Partner \r\n"
			+ "			should try to take out into \r\n"
			+ "			a long suit with a very weak hand with fewer than 5 "
					+ hcp + "</li>\r\n"
			+ "			<li>Over suit openers, including weak preempts, <strong>double</strong> "
					+ "is for takeout. Later \r\n"
			+ "			in the auction,<strong> double</strong>";

	/**
	 * Chosen when penaltyOver3H is set; htmlPenaltyOver2S is used otherwise.
	 */
	String htmlPenaltyOver3H = " over <span>3&spades;</span> \r\n"
			+ "			or higher is for penalties</li>\r\n";
	String htmlPenaltyOver2S = " over a bid higher than <span>2&spades;</span> (<strong>Acol convention chosen</strong>)\r\n"
			+ "			is for penalties</li>\r\n";

	/**
	 * Its final </ul> closes the list opened by htmlDblRedbl.
	 */
	String htmlNegativeAndResponsive = "			<li>A negative <strong>double</strong> or "
										+ "<strong>redouble</strong> \r\n"
			+ "			denies partner's opening suit and (usually) offers major(s) \r\n"
			+ "			(with balance of points)</li>\r\n"
			+ "			<li>A responsive <strong>double</strong> may follow partner's \r\n"
			+ "			takeout double, suggesting any suit will do</li>\r\n"
			+ "		</ul>\r\n";
			
	String htmlFindNTContract = "		<h2>Finding NT contracts</h2>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>With enough " + hcp + " in the partnership (22 for 2NT, "
							+ "25 for 3NT),\r\n"
			+ "			<strong><em>BriJ "
			+ "</em></strong>bids suits to show cover. The contract \r\n"
			+ "			ends with the 'least bad' suit if there is no cover from either "
			+ "partner \r\n"
			+ "			in a particular suit </li>\r\n" 
			+ "		</ul>\r\n";

	String htmlStrongHand = "		<h2>Showing a strong hand</h2>\r\n"
			+ "		<ul>\r\n"
			+ "			<li><strong><em>BriJ "
			+ "</em></strong>observes the usual conventions \r\n"
			+ "			of <strong>reverses</strong> (bidding over the barrier corresponding \r\n"
			+ "			to a simple raise of my last bid)<strong>,</strong> <strong>jumps</strong> "
						+ "in the same suit \r\n"
			+ "			(showing 6 cards),\r\n"
			+ "			<strong>jump shifts "
			+ "</strong>(bidding over the barrier in a new \r\n"
			+ "			suit). <br/>All these bids show extra strength beyond a normal opening \r\n"
			+ "			hand, typically an additional count of 2 - 6 " + hcp +" and a reduction of "
					+ "1 or 2 in the losing trick count</li>\r\n"
			+ "		</ul> <br/>\r\n";

	/**
	 * Static section, written unconditionally after all the bidding sections.
	 */
	String htmlPlayingConventions = "		<hr style=\"height: 3px; background-color: blue\" />\r\n"
			+ "		<h2>Playing conventions</h2>\r\n"
			+ "		<h3>Defence leads (in rough order of preference)</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>Top of touching honours: a sequence of 2 or more in a "
			+ "suit contract; a sequence \r\n"
			+ "			of 3 or more in a NT contract<br/>(In <strong><em>BriJ</em></strong>, \u2018touching\u2019 takes account \r\n"
			+ "			of cards already played and can also take account of cards "
			+ "seen in dummy)\r\n"
			+ "			</li>\r\n"
			+ "			<li>4<sup>th</sup> down from an honour card "
			+ "</li>\r\n"
			+ "			<li>Singleton or Top of doubleton (in a suit contract) </li>\r\n"
			+ "			<li>3<sup>rd</sup> down from an honour </li>\r\n"
			+ "			<li>Middle-up-down or trump lead if nothing better </li>\r\n"
			+ "		</ul>\r\n"
			+ "		<h3>Signalling</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>Count: high-low = even </li>\r\n"
			+ "			<li>Count: low-high = odd </li>\r\n"
			+ "		</ul>\r\n"
			+ "		<h3>Discards</h3>\r\n"
			+ "		<ul>\r\n"
			+ "			<li>No special methods as yet </li>\r\n"
			+ "		</ul>\r\n"
			+ "		<br />\r\n";

	/**
	 * Glossary holding the anchor ids (points, NT, balanced, doubleton, singleton, void, ltc,
	 * jump, aggression, game) that the in-page links in earlier fragments jump to. Renaming an id
	 * here breaks the matching link. It is written after htmlPlayingConventions and before the
	 * trailer.
	 */
	String htmlJargon = "		<hr style=\"height: 3px; background-color: blue\" />\r\n"
		+ "<h2>Some jargon you need to understand when you feel ready</h2>\r\n"
		+ "		<ul>\r\n"
		
		+ "			<li><strong><em><a id=\"points\"></a>Points"
		+ "</em></strong>, strictly \"high \r\n"
		+ "			card points\" (hcp), are one measure of how strong your hand is. "
		+ "Count 4 for \r\n"
		+ "			each ace, 3 for each king, 2 for each queen and 1 for each jack. "
		+ "A hand \r\n"
		+ "			with 10 points is average because the whole pack has 40 points. "
		+ "An opening \r\n"
		+ "			hand usually has 12 points.<br />\r\n"
		+ "			In <em><strong>BriJ"
		+ "</strong></em> the point count is automatically adjusted \r\n"
		+ "			to allow for your playing position, e.g. to \"add a king\" in the take \r\n"
		+ "			out seat and "
		+ "\"get in the way\" of opposition bids under some circumstances</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li>A <em><strong><a id=\"doubleton\"></a>doubleton"
		+ "</strong></em> is a \r\n"
		+ "			suit from your hand with just 2 cards</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li>A <em><strong><a id=\"singleton\"></a>singleton"
		+ "</strong></em> is a \r\n"
		+ "			suit from your hand with just 1 card</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li>A <em><strong><a id=\"void\"></a>void"
		+ "</strong></em> is a \r\n"
		+ "			suit from your hand with no cards present</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li>A <a id=\"balanced\"></a><strong><em>balanced "
		+ "</em></strong>hand is \r\n"
		+ "			one with no voids, no singletons, at most one doubleton and (usually) \r\n"
		+ "			no 5 card major</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li>The <strong><em><a id=\"ltc\"></a>losing trick count (ltc)</em>"
		+ " </strong>assesses hand "
		+ "strength in a suit contract,\r\n"
		+ "			created by its shape.<br />\r\n"
		+ "			<em><strong>BriJ"
		+ "</strong></em> uses a standard technique to estimate \r\n"
		+ "			how many tricks a particular hand will lose: <br />\r\n"
		+ "			<br />\r\n"
		+ "			Look at ace, king, queen and jack in each suit and count losers up \r\n"
		+ "			to a maximum of 3 per suit.<br />\r\n"
		+ "			For example count 1 loser for A<em>x</em> (<em>x "
		+ "</em>is just a non-picture card). After 2 rounds \r\n"
		+ "			are played, you can ruff (trump) the 3<sup><span class=\"auto-style1\">"
			+ "rd</span></sup> \r\n"
		+ "			round so we assume just the 1 loser. In a bit more detail, count:<br />\r\n"
		+ "			<br />\r\n"
		+ "			* A void = 0 losing tricks. <br />\r\n"
		+ "			* A singleton other than an ace = 1 losing trick. <br />\r\n"
		+ "			* A doubleton AK = 0; A<em>x</em> or K<em>x</em> = "
			+ "1 losing trick;\r\n"
		+ "			<em>xx</em> = 2 losing tricks. <br />\r\n"
		+ "			* A three card suit AKQ = 0 losing tricks; AK"
			+ "<em>x,</em> AQ"
		+ "<em>x\r\n"
		+ "			</em>or KQ<em>x</em> = 1 losing trick. <br />\r\n"
		+ "			* A three card suit A<em>xx</em>, K<em>xx</em> "
			+ "or Q<em>xx </em>= 2 \r\n"
		+ "			losing tricks; <em>xxx</em> = 3 losing tricks <br />\r\n"
		+ "			<br />\r\n"
		+ "			The total count for all the suits in your hand is used to help in \r\n"
		+ "			bidding. Typically a suit opening hand will have 7 losing tricks "
			+ "and \r\n"
		+ "			a NT hand will have 8 losing tricks. Think in terms of "
			+ "<a href=\"#game\" style=\"color:blue\">game </a> if \r\n"
		+ "			you and your partner have a combined losing trick count less than \r\n"
		+ "			15.<br />\r\n"
		+ "			</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li><strong><em><a id=\"NT\"></a>No trumps (NT)"
		+ "</em> </strong>describes  \r\n"
		+ "			a contract where no trump suit has been selected<br />\r\n"
		+ "			</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li><strong>A <em><a id=\"jump\"></a>jump"
		+ "</em> </strong>bid is one \r\n"
		+ "			where a lower bid in the suit would have been legal. A jump by \r\n"
		+ "			opener signals strength\r\n"
		+ "			whereas in an overcall, it often signals weakness in combination \r\n"
		+ "			with a long suit<br />\r\n"
		+ "			</li>\r\n"
		+ "		</ul>\r\n"
		+ "		<ul>\r\n"
		+ "			<li><strong><em><a id=\"aggression\"></a>Aggression level"
		+ "</em> </strong>determines whether BriJ exaggerates \r\n"
		+ "			the strength of a hand it is bidding. The effect can be an assumption of increased \r\n"
		+ "			high card points (e.g. add a King in the take-out seat)\r\n"
		+ "			and / or a reduction in the losing trick count (e.g. when the opposition has doubled your partner's opening bid and we have a fit). The extent of the effect\r\n"
		+ "			depends on vulnerability and the hand's position in the bidding round as well as the aggression level you set. \r\n"
		+ "			Level 1 makes few adjustments. level 3 uses maximum aggression<br />\r\n"
		+ "			</li>\r\n"
		+ "		</ul>\r\n"
		
		
		+ "\r\n"
		+ "		<ul>\r\n"
		+ "		<li><a id=\"game\"></a>A <strong><em>game"
		+ "</em></strong> in bridge is an \r\n"
		+ "		auction that reaches the 4 level in a major suit contract, the 5 level \r\n"
		+ "		in a minor suit contract or the 3 level in NT. Typically the partnership \r\n"
		+ "		needs 25 hcp for a NT game, but game in a suit contract often depends \r\n"
		+ "		more on shape than " + hcp + ". After a limit NT bid such as a 1NT or 2NT \r\n"
		+ "		opener, partner can assess there is potential for game by making use af \r\n"
		+ "		partner's maximum possible hcp</li>"
		+ "</ul>\r\n"
		
		+ "		<p class=\"auto-style2\">More to come....</p>\r\n";

	/**
	 * Footer that closes the remaining divs, the body and the html element. Its two string
	 * resources are fetched through BriJ.context() when this initializer runs, which is while the
	 * activity object is constructed and before onCreate, so that context must already be
	 * available then.
	 */
	String htmlTrailer = "	</div>\r\n"
			+ BriJ.context().getString(R.string.if_you_have_suggestions_or_want_to_report_a_problem_please_click_below_to_go_to_the_brij_website_support_page)
			+ "<o:p></o:p></span></b></p><p class=MsoPlainText align=center style='text-align:center'>"
			+ "<span class=GramE><b style='mso-bidi-font-weight:normal'><span lang=EN-US "
			+ "style='font-size:14.0pt;color:#C00000'>and</span></b></span><b style='mso-bidi-"
			+ "font-weight:normal'><span lang=EN-US style='font-size:14.0pt;color:#C00000'>&nbsp;"
			+BriJ.context().getString(R.string._send_me_feedback_)+ "<o:p></o:p></span></b>"
			+ "</p>"
			+ "<p class=MsoPlainText align=center style='text-align:center'>"
			+ "<span lang=EN-US style='font-size:14.0pt'>"
			+ "<a href=\"cardsite.example/support/default.php\">http://www.gamehelp.example/support/default.html</a><o:p>"
			+ "</o:p></span></p><p class=MsoPlainText align=center style='text-align:center'><span lang=EN-US style='font-size:"
			+ "14.0pt'><o:p>&nbsp;</o:p></span></p></div>"
			+ "	<!-- End Footer --></div><!-- End Container --></div></body></html>\"";
	
	
	/**
	 * Sets up the WebView, regenerates ConventionFile.html, wires the two buttons and loads the
	 * file. The annotation suppresses lint warnings about newer API calls and enabled JavaScript.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs whether the view field is still unset; on a new instance it is, so this logs true.
		Log.i(TAG, "OnCreate " + Boolean.toString(myWebView == null));
	    // Must come before setContentView, because Android throws if a window feature is requested
	    // after content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		// The id must exist in R.layout.activity_web; otherwise findViewById returns null and the
		// calls below would throw.
		myWebView = (WebView) findViewById(R.id.web_page);
		
		// Installs MyWebViewClient, whose shouldOverrideUrlLoading decides which links stay in
		// this view.
		final WebViewClient webViewClient = new MyWebViewClient();
		myWebView.setWebViewClient(webViewClient);
		final WebSettings settings = myWebView.getSettings();
		
		// Matches the charset in the page's meta tag and the writer in CreateHtmlFile, so
		// characters such as the en dash in the ranges render correctly.
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(true);
		// The initial zoom comes from C.WebScale(); the built-in zoom controls enabled below let
		// the user change it.
		myWebView.setInitialScale(C.WebScale());

		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Starts with empty history, so canGoBack is false until the user follows a link.
		myWebView.clearHistory();

		
	    // Hides the status bar so the page uses the whole screen.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		// Writes the file before the loadUrl at the end of this method, so the view shows the card
		// built from the current preferences.
		CreateHtmlFile();
		//View control buttons that are defined in layout
		btnReturn = (Button) findViewById(R.id.btnReturn);
		// Return leaves the activity regardless of page history.
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  finish();
			}
		});
	
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With history, step back. If the page reached is a blank one, the card is
				// reloaded instead of leaving the user on an empty page.
				if(myWebView.canGoBack()) {
					myWebView.goBack();
		  	      Log.d(TAG, "history url=" + myWebView.getUrl());
		  	    if (myWebView.getUrl().contains("blank"))
		  	      {
		  	      	Log.d(TAG, "history blank");
	  	      		myWebView.loadUrl("file:///" + C.dealDir + "/ConventionFile.html");
		  	      }
		  	    }
				else{
				  	// With no history, the card is reloaded from the file, so this button never
				  	// closes the activity; btnReturn does that.
				  	Log.d(TAG, "history back to main page");
                    myWebView.clearHistory();
			  		myWebView.loadUrl("file:///" + C.dealDir + "/ConventionFile.html");	
				}
			}
		});
		
		// Passing true also clears disk-cached files, so the just-rewritten file is read fresh
		// rather than served from the cache.
		myWebView.clearCache(true);
		myWebView.loadUrl("file:///" + C.dealDir + "/ConventionFile.html");

	}
	
	
	
	/**
	 * Copies the raw resource R.raw.conventions, using resources from BridgeU12Activity.mBrij,
	 * into conventions.htm in C.dealDir, replacing any previous copy. It then loads that file into
	 * the view. Any exception while copying is logged, and the method returns before loading.
	 */
	void ShowWebConventions(){
		InputStream stream = BridgeU12Activity.mBrij.getResources()
		        .openRawResource(R.raw.conventions);
		String path = C.dealDir + "/conventions.htm"; 
		File newFile = new File(path);
		if (newFile.exists()){
			Log.d(TAG, "CopyFileFromRaw: delete old file");
			newFile.delete();
		}
	    try {
	        OutputStream out = new FileOutputStream(path);
	        // Copies in 1024-byte chunks. read returns -1 at end of stream, and only the first len
	        // bytes of each chunk are written, since the final read usually fills less than the
	        // whole buffer.
	        byte[] buf = new byte[1024];
			  int len;
			  while ((len = stream.read(buf)) != -1) {
				  Log.d(TAG, "CopyFileFromRaw: read raw Stream");
				  out.write(buf, 0, len);
			  }
			  stream.close();
			  out.flush(); 
			  out.close();
	    } catch (FileNotFoundException e) {
	        Log.e(TAG, e.getMessage());
	        return;
	    }
		catch (Exception e) {
	        Log.e(TAG, e.getMessage());
	        return;
	        }

		// Reached only after the copy has completed and both streams are closed.
		myWebView.loadUrl("file:///" + C.dealDir + "/" + "conventions.htm");
	}
	
	/**
	 * Rewrites ConventionFile.html in C.dealDir from the fragments above, in page order. If the
	 * file cannot be opened, it logs and returns, leaving any earlier file untouched. An
	 * IOException while writing is logged and ends the writing at that point.
	 */
	void  CreateHtmlFile() {
		File newFile = new File(C.dealDir, "ConventionFile.html");
	    FileOutputStream  fOut;
	    
	    try {
	            // Opening the stream truncates an existing file, so each run replaces the whole
	            // page.
	            fOut = new FileOutputStream(newFile);
	    } catch (FileNotFoundException e) {
	            Log.e(TAG, "html file can't be created ");
	            return;
	    }

	    // Uses the platform default charset, which on Android is UTF-8; this is consistent with
	    // the meta tag and the view's default encoding.
	    OutputStreamWriter osw = new OutputStreamWriter(fOut);
	    Log.i(TAG, "writing string to file " + newFile.toString());

	    try {
	    	osw.write(htmlWebHead);
	    	osw.write(htmlBodyHead);
	    	// Fills the open h1 left by htmlBodyHead with the bidding-style name.
	    	osw.write(GetBasicBiddingStyle());

	    	// Both branches close the h1; when C.PRO is false, an extra note is written after it.
	    	if (!C.PRO)
	    	{
	    		osw.write("</h1>\r\n<span style=\"text-align:center;color:#00007f\"><b>"
	    			+ "(In the PRO version of BriJ  - see <a href=\"cardsite.example\">BriJ website</a> - you can pick from different systems "
	    			+ "and choose particular conventions to suit your own bidding style)</b></span>\r\n");
	    	}
	    	else {
	    		osw.write("</h1>");
	    	}
	    	// Feeds only the first %s of htmlOpeningBid.
	    	String nt = GetNTStrength();
	    	// The argument order must match the placeholders in htmlOpeningBid. The six numeric
	    	// values fill %d slots, so they must be integer types, or format throws
	    	// IllegalFormatConversionException, which the IOException handler below does not
	    	// catch.
	    	osw.write(String.format(htmlOpeningBid, nt,C.Prefs.oneNTMin,
	    			C.Prefs.oneNTMax,
	    			C.Prefs.twoNTMin,
	    			C.Prefs.twoNTMax,
	    			C.Prefs.oneSuitMin,
	    			C.Prefs.oneSuitMax,
	    			C.Prefs.GetAggression()));
	    	
	    	//2-level opener line
	    	osw.write(html2SuitOpener);
	    	// With Benji, the minor-suit items are fixed text; otherwise they are built from the
	    	// per-suit settings through Strength, Min and Max.
	    	if(C.Prefs.Benji2s)
	    	{
	    		osw.write(htmlBenjiMinors);
	    	}
	    	else
	    	{
	    		osw.write(String.format(html2nonBenjiMinors, 
		    			Strength(0), Min(0), Max(0), 
		    			Strength(1), Min(1), Max(1)
		    			));
	    	}
    		// Written in both the Benji and non-Benji cases; indices 2 and 3 select hearts and
    		// spades in Strength, Min and Max.
    		osw.write(String.format(html2MajorOpeners, 
	    			Strength(2), hcp + Min(2), Max(2), 
	    			Strength(3), hcp + Min(3), Max(3)
	    			));
    		
    		osw.write(htmlEnd2s);
	    	
	    	//3-level / 4- bids
	    	String wkMin = Integer.toString(C.Prefs.preEmptMin);
	    	String wkMax = Integer.toString(C.Prefs.preEmptMax);
	    	osw.write(String.format(html3SuitOpeners, wkMin, wkMax, wkMin, wkMax));

	    	//Majors - inc 5-card
	    	if(C.Prefs.fiveCardMajors)
	    		osw.write(html5CardMajors);
	    	else
	    		osw.write(htmlNo5cMajors);

	    	osw.write(htmlResponseBids);
	    	//Stayman derivatives
	    	if(C.Prefs.Puppet)
	    		osw.write(htmlPuppetStayman);
	    	else
	    		osw.write(htmlNoPuppetStayman);
	    		
	    	if(C.Prefs.twoNTStayman)
	    		osw.write(html2NTStayman);
	    	else
	    		osw.write(htmlNo2NTStayman);
	    		
	    	if(C.Prefs.baron3C)
	    		osw.write(htmlBaron3C);
	    	else
	    		osw.write(htmlNoBaron3C);
	    	
	    	//Major transfers
	    	if(C.Prefs.majorTransfers)
	    		osw.write(htmlMajorTransfers);
	    	else
	    		osw.write(htmlNoMajorTransfers);
	    	
	    	//Minor transfers
	    	if(C.Prefs.minorTransfers)
	    		osw.write(htmlMinorTransfers);
	    	else
	    		osw.write(htmlNoMinorTransfers);
	    	
	    	//Transfers after 2NT
	    	if(C.Prefs.twoNTTransfers)
	    		osw.write(htmlTransferAfter2NT);
	    	else
	    		osw.write(htmlTransferAfter2NTNotChosen);
	    	
	    	//Truscott 2NT for support
	    	if(C.Prefs.truscott2NT)
	    		osw.write(htmlTruscott2NT);
	    	else
	    		osw.write(htmlNoTruscott);
	    	
	    	//Jacoby 2NT for support
	    	if(C.Prefs.jacoby2NT)
	    		osw.write(htmlJacoby2NT);
	    	else
	    		osw.write(htmlNoJacoby);
	    	
	    	//Ogust
	    	if(C.Prefs.ogust2NT)
	    		osw.write(htmlOgust2NT);
	    	else
	    		osw.write(htmlNoOgust);

	    	//Splinter support
	    	if(C.Prefs.splinter)
	    		osw.write(htmlSplinter);
	    	else
	    		osw.write(htmlNoSplinter);
	    	
	    	//Inverted minors
	    	if(C.Prefs.invertedMinors)
	    		osw.write(htmlInvertedMinors);
	    	else
	    		osw.write(htmlNoInvertedMinors);
	    			    	
	    	//RKCB
	    	if(C.Prefs.RKCB)
	    		osw.write(htmlRKCB);
	    	else
	    		osw.write(htmlNoRKCB);
	    	
	    	//Blackwood
	    	if(C.Prefs.Blackwood)
	    		osw.write(htmlBlackwood);
	    	else
	    		osw.write(htmlNoBlackwood);
	    	
	    	//Gerber
	    	if(C.Prefs.Gerber)
	    		osw.write(htmlGerber); 
	    	else if (C.Prefs.GerberAlways)
	    		osw.write(htmlGerberAlways);
	    	else
	    		osw.write(htmlNoGerber);
	    	
	    	// Follows whichever Gerber heading was written, and is skipped when neither Gerber
	    	// flag is set.
	    	if(C.Prefs.Gerber || C.Prefs.GerberAlways)
	    		osw.write(htmlGerberRules);
	    	// 1NT doubled always penalty
	    	if(C.Prefs.oneNTdoubleAlwaysPenalty)
	    		osw.write(htmloneNTdoubleAlwaysPenalty);
	    	
	    	
	    	//Quantitative 4NT/ answer 6NT with Max hand
	    	if (C.Prefs.quant4NT)
	    		osw.write(htmlQuant4NT);
	    	else
	    		osw.write(htmlNoQuant4NT);
	    	
	    	// Section on normal overcalls
	    	osw.write(htmlOvercalls);
	    	// Each branch also closes the list opened by htmlOvercalls.
	    	if(C.Prefs.strongJumpOvercall)
	    		osw.write(htmlStrongJumpOcall);
	    	else
	    		osw.write(htmlWeakJumpOcall);
	    	if (C.Prefs.ucb)
	    		osw.write(htmlUnassumingCueBids);
	    	else
	    		osw.write(htmlNoUnassumingCueBids);
	    		
	    	// Opens a list that the ASPTRO-dependent fragment on the next lines closes.
	    	osw.write(htmlNormalSuitOcallOver1NT);
	    	if(C.Prefs.ASPTRO)
	    		osw.write(htmlOcallWithAsptro);
	    	else
	    		osw.write(htmlOcallNoAsptro);
	    	
	    	if(C.Prefs.ELH)
	    		osw.write(htmlELH);
	    	else
	    		osw.write(htmlNoELH);
	    	
	    	//Conventional two suited overcall over 1NT
	    	if(C.Prefs.ASPTRO)
	    		osw.write(htmlAsptro);
	    	else
	    		osw.write(htmlNoAsptro);
	    		
	    		
	    	//Doubles of suit and NT openings
	    	osw.write(htmlDblRedbl);

	    	// Completes the open sentence and list item at the end of htmlDblRedbl.
	    	if(C.Prefs.penaltyOver3H)
	    		osw.write(htmlPenaltyOver3H);
	    	else
	    		osw.write(htmlPenaltyOver2S);
	    	
	    	osw.write(htmlNegativeAndResponsive);
	    	// description about playing strength
	    	osw.write(htmlFindNTContract);
	    	osw.write(htmlStrongHand);
	    	osw.write(htmlPlayingConventions);
	    	osw.write(htmlJargon);
	    	osw.write(htmlTrailer);
			
			// Pushes buffered characters through to the file before closing. The success log after
			// the catch runs whether or not writing failed.
			osw.flush();
	        osw.close();
	} catch (IOException e) {
	        Log.e(TAG, "problem writing to directory");
	        e.printStackTrace();
	}
	    Log.i(TAG, "flushed and closed");
	}
	
	/**
	 * Returns the descriptive word for a 2-level opener in suit index 0–3 (clubs, diamonds,
	 * hearts, spades). With Benji set, the minors read "Benji strong 2" and the majors "Benji weak
	 * 2", regardless of the per-suit flags. Otherwise the suit's ...Strong flag picks strong or
	 * weak, and a strong club adds a note that it is the strongest bid. Any other index returns
	 * the empty string.
	 */
	String Strength(int suit)
	{	   
		String strength = "";
		boolean benji = C.Prefs.Benji2s;
		switch (suit){
		case 0: //clubs
			strength  = (benji)? "Benji " + strong +" 2" :
				(C.Prefs.clubsStrong)? strong + " (the strongest bid, not necessarily specifying a good club suit)" :weak;
		break;
		case 1: // diamonds
			strength =	 (benji)? "Benji " + strong +" 2" :
			(C.Prefs.diamondsStrong)? strong : weak;
		break;
		case 2: // hearts
			strength = (benji)? "Benji " + weak +" 2" :
			(C.Prefs.heartsStrong)? strong : weak;
		break;
		case 3: // spades
			strength = (benji)? "Benji " + weak +" 2" :
			(C.Prefs.spadesStrong)? strong : weak;		   		
		break;
		}
	   return strength;
	}
	
	/**
	 * Lower hcp limit as a string for suit index 0–3. A strong suit uses strongClubMin for clubs
	 * or strong2Min for the others; a weak one uses preEmptMin. Unlike Strength, it ignores
	 * Benji2s, and any other index yields the empty string. Example: diamonds with diamondsStrong
	 * set and strong2Min 20 gives "20".
	 */
	String Min(int suit)
	{	   
		String min = "";

		switch (suit){
		case 0: //clubs
			min = Integer.toString((C.Prefs.clubsStrong)? C.Prefs.strongClubMin : C.Prefs.preEmptMin);
			break;
		case 1: // diamonds
			min = Integer.toString((C.Prefs.diamondsStrong)? C.Prefs.strong2Min : C.Prefs.preEmptMin);
			break;
		case 2: // hearts
			min = Integer.toString((C.Prefs.heartsStrong)? C.Prefs.strong2Min : C.Prefs.preEmptMin);
			break;
		case 3: // spades
			min = Integer.toString((C.Prefs.spadesStrong)? C.Prefs.strong2Min : C.Prefs.preEmptMin);			
			break;
		}
	   return min;
	}
	
	/**
	 * Upper limit, mirroring Min. A strong club is capped only at 40, the total points in the
	 * pack, so clubsStrong gives "40"; a weak suit gives preEmptMax. An index outside 0–3 yields
	 * the empty string.
	 */
	String Max(int suit)
	{	   
		String max = "";
		switch (suit){
		case 0: //clubs
			max = Integer.toString((C.Prefs.clubsStrong)? 40 : C.Prefs.preEmptMax);
			break;
		case 1: // diamonds
			max = Integer.toString((C.Prefs.diamondsStrong)? C.Prefs.strong2Max : C.Prefs.preEmptMax);
			break;
		case 2: // hearts
			max = Integer.toString((C.Prefs.heartsStrong)? C.Prefs.strong2Max : C.Prefs.preEmptMax);
			break;
		case 3: // spades
			max = Integer.toString((C.Prefs.spadesStrong)? C.Prefs.strong2Max : C.Prefs.preEmptMax);			
			break;
		}
	   return max;
	}

	
    /**
     * Lets the hardware Back key walk WebView history first. Only when there is none does the
     * default handling run, which normally finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
        	myWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Decides, link by link, whether to stay in this WebView or hand the URL to another app.
     */
    private class MyWebViewClient extends WebViewClient {
    	@SuppressWarnings("deprecation")
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
        	      // A link is sent out through an ACTION_VIEW intent only when it contains neither
        	      // host substring and does not end in html or htm; returning true stops the
        	      // WebView from loading it. Example: a mailto: link passes none of the tests and
        	      // goes to the intent, while a file ending in .html is loaded here.
        	      if (!url.contains("gamehelp") && !url.contains("cardsite") && !url.endsWith("html") && !url.endsWith("htm")){
                	  
                      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                      startActivity(intent);
                      return true; } else
                      {
                    	  // we should go back
                    	 if (url.contains("blank")) myWebView.goBack();
                    	  // Returning false lets the WebView load the URL itself; a URL containing
                    	  // "blank" first triggers a step back in history.
                    	  return false; }
        }
    }

	/**
	 * Inflates the activity_web menu; returning true makes it shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/up item navigates to this activity's declared parent; other items fall through
		// to the default handler.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Maps the bidding-style enum in C.Prefs to the text placed in the page's main heading. Only
     * the first four cases append the " style" suffix, and an unmatched value yields "X".
     */
    static  String GetBasicBiddingStyle() 
	{
		String styleText;
		String biddingStyle = " style";
		
		switch (C.Prefs.biddingStyle) {
			case BeginnerAcol:
				styleText = "Standard English Acol (Foundation Level, e.g. for EBU student beginners)" + biddingStyle;
				break;
			case BeginnerSAYC:
				styleText = "Beginner - simple American Yellow Card" +  biddingStyle;
				break;
			case Acol:
				styleText = "Acol (Standard English Level 2, e.g. for EBU students)" + biddingStyle;
				break;
			case AdvancedAcol:
				styleText = "Acol (advanced, with many added conventions)" + biddingStyle;
				break;
			case SAYC:
				styleText = "Standard American Yellow Card system";
				break;
			case SAYCAdvanced:
				styleText = "Standard American Yellow Card system" + "(advanced, with many added conventions)" ;
				break;
			case BenjiAcol:
				styleText = "Acol with Benji 2 openers";
				break;
			case BenjiAcolAdvanced:
				styleText = "Acol with Benji 2 openers (advanced, with many added conventions, including 5 card majors)" ;
				break;
			default:
				styleText = "X";
	
		}

		return styleText;
	}
	
    /**
     * Classifies the 1NT range by its lower limit alone: below 14 is weak, 14 or more is strong.
     * For example, oneNTMin 12 gives "weak" and 15 gives "strong"; oneNTMax does not affect the
     * result.
     */
    static  String GetNTStrength() 
	{
		return (C.Prefs.oneNTMin < 14)? "weak": "strong";
	}


}
