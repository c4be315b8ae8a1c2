/*
 * Fixed lists of ad slot names, grouped by ad format and built once when the class is first
 * loaded.
 */
package ads2;

import util.CollectionUtils;

import java.util.List;

public final class AdUnitLists {
   /**
    * Ten native ad slot names, covering feed, playlist and search slots.
    */
   public static final List<String> nativeFeedSlots;
   /**
    * Eight banner slots; homeBannerSlots and musicBannerSlots each take four of them with no
    * overlap, and together they list exactly these eight.
    */
   public static final List<String> bannerSlots;
   public static final List<String> homeBannerSlots;
   public static final List<String> musicBannerSlots;
   public static final List<String> interstitialSlots;
   public static final List<String> exitInterstitialSlots;
   public static final List<String> rewardSlots;
   public static final List<String> appOpenSlots;

   static {
      nativeFeedSlots = CollectionUtils.listOf(new String[]{"playlist_native", "music_feed_native", "folder_feed_native", "album_feed_native", "artist_feed_native", "room_feed_native", "online_search_native", "local_search_native", "room_search_native", "video_feed_native"});
      bannerSlots = CollectionUtils.listOf(new String[]{"play_detail_banner", "video_detail_banner", "home_bottom_banner", "music_feed_banner", "game_banner", "game_loading_banner", "personalise_feed_banner", "immersive_page_banner"});
      homeBannerSlots = CollectionUtils.listOf(new String[]{"home_bottom_banner", "video_detail_banner", "game_banner", "immersive_page_banner"});
      musicBannerSlots = CollectionUtils.listOf(new String[]{"play_detail_banner", "music_feed_banner", "game_loading_banner", "personalise_feed_banner"});
      // Sixteen interstitial slots; exitInterstitialSlots picks out the five ending in
      // "_exit_inter", so names like music_exit_interstitial are not in that subset.
      interstitialSlots = CollectionUtils.listOf(new String[]{"music_exit_interstitial", "room_exit_interstitial", "download_interstitial", "music_in_interstitial", "app_open_interstitial", "search_exit_inter", "personalise_exit_inter", "subscribe_exit_inter", "fix_exit_inter", "download_exit_inter", "open_image_interstitial", "game_interstitial", "game_exit_interstitial", "personalise_apply_inter", "equalizer_inter", "immersive_switch_inter"});
      exitInterstitialSlots = CollectionUtils.listOf(new String[]{"search_exit_inter", "personalise_exit_inter", "subscribe_exit_inter", "fix_exit_inter", "download_exit_inter"});
      // Five rewarded ad slot names, none of them shared with any other list here.
      rewardSlots = CollectionUtils.listOf(new String[]{"player_style_reward", "room_reward", "convert_reward", "desktop_lyrics_reward", "game_reward"});
      // Two app open slots, kept apart from "app_open_interstitial", which is in interstitialSlots
      // instead.
      appOpenSlots = CollectionUtils.listOf(new String[]{"app_open_ad", "app_cold_open_ad"});
   }
}
