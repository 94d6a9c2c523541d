/*
 * Maps resource names to the integer ids of Android string resources, with one public static final
 * int per name. Entries are grouped by name prefix and listed alphabetically, not by value. The
 * ids are meant to be passed to Android resource lookups such as Context.getString, which return
 * the text for share-target labels, dialog prompts and status messages. The class has no methods
 * and no mutable state.
 */
package cn.sharesdk.onekeyshare;

/**
 * Every field is an int constant with a literal initializer, so javac copies the value into each
 * class that reads it. If a value here changes, callers that were not recompiled keep using the
 * old number.
 */
public final class R$string {
  /**
   * The abc_ entries are not contiguous: 0x7f070000 through 0x7f07000c sit beside 0x7f070390,
   * 0x7f070391 and 0x7f070393. Code should therefore refer to these ids by field name and never
   * assume they form a numeric range.
   */
  public static final int abc_action_bar_home_description = 0x7f070000;
  public static final int abc_action_bar_home_description_format = 0x7f070390;
  public static final int abc_action_bar_home_subtitle_description_format = 0x7f070391;
  public static final int abc_action_bar_up_description = 0x7f070001;
  public static final int abc_action_menu_overflow_description = 0x7f070002;
  public static final int abc_action_mode_done = 0x7f070003;
  public static final int abc_activity_chooser_view_see_all = 0x7f070004;
  public static final int abc_activitychooserview_choose_application = 0x7f070005;
  public static final int abc_searchview_description_clear = 0x7f070006;
  public static final int abc_searchview_description_query = 0x7f070007;
  public static final int abc_searchview_description_search = 0x7f070008;
  public static final int abc_searchview_description_submit = 0x7f070009;
  public static final int abc_searchview_description_voice = 0x7f07000a;
  public static final int abc_shareactionprovider_share_with = 0x7f07000b;
  public static final int abc_shareactionprovider_share_with_application = 0x7f07000c;
  public static final int abc_toolbar_collapse_description = 0x7f070393;
  /**
   * The ssdk_ entries list platform names alphabetically. Several of them, such as alipay, qq and
   * wechat, have a companion _client_inavailable id. Nothing here ties a name id to its companion
   * except the shared name stem, so a caller has to choose the right field itself.
   */
  public static final int ssdk_alipay = 0x7f07000d;
  public static final int ssdk_alipay_client_inavailable = 0x7f07000e;
  public static final int ssdk_baidutieba = 0x7f07039f;
  public static final int ssdk_baidutieba_client_inavailable = 0x7f0703a0;
  public static final int ssdk_bluetooth = 0x7f07000f;
  public static final int ssdk_douban = 0x7f070010;
  public static final int ssdk_dropbox = 0x7f070011;
  public static final int ssdk_email = 0x7f070012;
  public static final int ssdk_evernote = 0x7f070013;
  public static final int ssdk_facebook = 0x7f070014;
  public static final int ssdk_facebookmessenger = 0x7f070015;
  public static final int ssdk_flickr = 0x7f070016;
  public static final int ssdk_foursquare = 0x7f070017;
  public static final int ssdk_google_plus_client_inavailable = 0x7f070018;
  public static final int ssdk_googleplus = 0x7f070019;
  public static final int ssdk_instagram = 0x7f07001a;
  public static final int ssdk_instagram_client_inavailable = 0x7f07001b;
  /**
   * These instapa entries mostly run 0x7f07001c through 0x7f070021. The one exception is
   * ssdk_instapager_login_html, at 0x7f0703a1, which falls outside that run.
   */
  public static final int ssdk_instapager_email_or_password_incorrect = 0x7f07001c;
  public static final int ssdk_instapager_login_html = 0x7f0703a1;
  public static final int ssdk_instapaper = 0x7f07001d;
  public static final int ssdk_instapaper_email = 0x7f07001e;
  public static final int ssdk_instapaper_login = 0x7f07001f;
  public static final int ssdk_instapaper_logining = 0x7f070020;
  public static final int ssdk_instapaper_pwd = 0x7f070021;
  public static final int ssdk_kaixin = 0x7f070022;
  public static final int ssdk_kakaostory = 0x7f070023;
  public static final int ssdk_kakaostory_client_inavailable = 0x7f070024;
  public static final int ssdk_kakaotalk = 0x7f070025;
  public static final int ssdk_kakaotalk_client_inavailable = 0x7f070026;
  public static final int ssdk_laiwang = 0x7f070027;
  public static final int ssdk_laiwang_client_inavailable = 0x7f070028;
  public static final int ssdk_laiwangmoments = 0x7f070029;
  public static final int ssdk_line = 0x7f07002a;
  public static final int ssdk_line_client_inavailable = 0x7f07002b;
  public static final int ssdk_linkedin = 0x7f07002c;
  public static final int ssdk_mingdao = 0x7f07002d;
  public static final int ssdk_mingdao_share_content = 0x7f07002e;
  public static final int ssdk_neteasemicroblog = 0x7f07002f;
  /**
   * The ssdk_oks_ entries, 0x7f070030 through 0x7f07003f, are one contiguous run of sixteen ids:
   * 0x3f minus 0x30 is 15, plus one for the first entry.
   */
  public static final int ssdk_oks_cancel = 0x7f070030;
  public static final int ssdk_oks_finish = 0x7f070031;
  public static final int ssdk_oks_list_friends = 0x7f070032;
  public static final int ssdk_oks_multi_share = 0x7f070033;
  public static final int ssdk_oks_pull_to_refresh = 0x7f070034;
  public static final int ssdk_oks_refreshing = 0x7f070035;
  public static final int ssdk_oks_release_to_refresh = 0x7f070036;
  public static final int ssdk_oks_select_a_friend = 0x7f070037;
  public static final int ssdk_oks_select_one_plat_at_least = 0x7f070038;
  public static final int ssdk_oks_shake2share = 0x7f070039;
  public static final int ssdk_oks_share = 0x7f07003a;
  public static final int ssdk_oks_share_canceled = 0x7f07003b;
  public static final int ssdk_oks_share_completed = 0x7f07003c;
  public static final int ssdk_oks_share_failed = 0x7f07003d;
  public static final int ssdk_oks_share_to = 0x7f07003e;
  public static final int ssdk_oks_sharing = 0x7f07003f;
  public static final int ssdk_pinterest = 0x7f070040;
  public static final int ssdk_pinterest_client_inavailable = 0x7f070041;
  public static final int ssdk_pocket = 0x7f070042;
  public static final int ssdk_qq = 0x7f070043;
  public static final int ssdk_qq_client_inavailable = 0x7f070044;
  public static final int ssdk_qzone = 0x7f070045;
  public static final int ssdk_renren = 0x7f070046;
  /**
   * Only the baidutieba and instapager_login_html entries use values of 0x7f07039f and above.
   * Sorting these fields by value gives a different order from sorting them by name, so any lookup
   * table built from them should be keyed by field name.
   */
  public static final int ssdk_share_to_baidutieba = 0x7f0703a2;
  public static final int ssdk_share_to_mingdao = 0x7f070047;
  public static final int ssdk_share_to_qq = 0x7f070048;
  public static final int ssdk_share_to_qzone = 0x7f070049;
  public static final int ssdk_share_to_qzone_default = 0x7f07004a;
  public static final int ssdk_shortmessage = 0x7f07004b;
  public static final int ssdk_sinaweibo = 0x7f07004c;
  public static final int ssdk_sohumicroblog = 0x7f07004d;
  public static final int ssdk_sohusuishenkan = 0x7f07004e;
  public static final int ssdk_tencentweibo = 0x7f07004f;
  public static final int ssdk_tumblr = 0x7f070050;
  public static final int ssdk_twitter = 0x7f070051;
  public static final int ssdk_use_login_button = 0x7f070052;
  public static final int ssdk_vkontakte = 0x7f070053;
  public static final int ssdk_website = 0x7f070054;
  public static final int ssdk_wechat = 0x7f070055;
  public static final int ssdk_wechat_client_inavailable = 0x7f070056;
  public static final int ssdk_wechatfavorite = 0x7f070057;
  public static final int ssdk_wechatmoments = 0x7f070058;
  public static final int ssdk_weibo_oauth_regiseter = 0x7f070059;
  public static final int ssdk_weibo_upload_content = 0x7f07005a;
  public static final int ssdk_whatsapp = 0x7f07005b;
  public static final int ssdk_whatsapp_client_inavailable = 0x7f07005c;
  public static final int ssdk_yixin = 0x7f07005d;
  public static final int ssdk_yixin_client_inavailable = 0x7f07005e;
  public static final int ssdk_yixinmoments = 0x7f07005f;
  /**
   * ssdk_youdao comes last by name, but its value 0x7f070060 is below ssdk_share_to_baidutieba at
   * 0x7f0703a2. That means the largest id in the class is not the final field.
   */
  public static final int ssdk_youdao = 0x7f070060;
}
