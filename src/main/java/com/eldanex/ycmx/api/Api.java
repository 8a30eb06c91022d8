/*
 * Turns each app-level request into one signed form POST to the server and returns the parsed
 * ApiResult. Every method packs its own arguments into a map and serializes that map to a JSON
 * string with AppUtils.mapToJson. It then refills the same map with that string under D plus fixed
 * routing fields, passes it through AppUtils.signParams and hands the result to HttpClient.post at
 * getApiUrl(). Between methods only the inner fields and the M, A and F strings differ; C, AV, AID
 * and PN hold the same values in every call, and U is a fresh random UUID each time. baseUrl and
 * hosts are shared static state that HttpClient trims through removeHost after a failed request,
 * and I/O or JSON failures come back as code 2000 rather than as exceptions.
 */
package com.eldanex.ycmx.api;

import com.eldanex.app.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Api {

	/**
	 * Public and mutable, and getApiUrl reads it on every request, so a change here redirects
	 * every later call; removeHost sets it to null.
	 */
	public static String baseUrl = "https://api.example";

	public static String getApiUrl() {
		return baseUrl+"/ArticleSystem/Api.php";
	}

    /**
     * Read only by removeHost here; while it is null or empty, removeHost changes nothing, not
     * even baseUrl.
     */
    public static List<String> hosts;

    /**
     * Holds the class lock, so concurrent failing requests take turns editing hosts. It scans from
     * the end and removes at most one entry equal to baseUrl, then clears baseUrl whether or not a
     * match was found; e.g. hosts [a, b, a] with baseUrl a becomes [a, b] and baseUrl null.
     */
    public static synchronized void removeHost() {
        if (baseUrl != null && hosts != null && hosts.size() > 0) {
            for (int i = hosts.size() - 1; i >= 0; --i) {
                if (baseUrl.equals(hosts.get(i))) {
                    hosts.remove(i);
                    // Stops at the first match from the end, so earlier duplicates of the same URL
                    // stay in the list.
                    break;
                }
            }
            // Once baseUrl is null, further removeHost calls do nothing until baseUrl is set
            // again.
            baseUrl = null;
        }
    }

    /**
     * Sends the UnionID as the only inner field and no Token, unlike most calls below; the steps
     * here are the pattern every other method repeats.
     */
    public static ApiResult getTokenByUnionId(String unionId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UnionID", unionId);

        // Serialized before the clear below; the JSON string already holds the inner fields, so
        // emptying the map afterwards cannot change D.
        String data = AppUtils.mapToJson(params);
        // The same map is reused for the outer fields; without clearing it, inner keys such as
        // UnionID would also be posted beside D.
        params.clear();
        params.put("D", data);
        params.put("C", "WxSmall");
        params.put("M", "FriendWinerNew");
        params.put("A", "User");
        params.put("F", "GetTokenByUnionID");
        // An int here; buildQuery turns every value into text with String.valueOf, so it is posted
        // as the text 2.
        params.put("AV", 2);
        params.put("AID", "FriendWinerAndroid");
        // New on every call, so two otherwise identical requests never carry the same value in
        // this field.
        params.put("U", UUID.randomUUID());
        params.put("PN", "com.eldanex.ycmx");
        // Raw Map type: the map that signParams returns is what gets posted, not params itself.
        Map signParams = AppUtils.signParams(params);

        // getApiUrl is evaluated now, so a baseUrl cleared or changed by an earlier failed request
        // already applies to this call.
        return HttpClient.post(getApiUrl(), signParams);
    }

    /**
     * json goes in as one String value beside the three device fields; no Token is sent, since
     * none is passed in.
     */
    public static ApiResult register(String json, String deviceID,
            String systemVersion, String phoneBuild) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Json", json);
        params.put("DeviceID", deviceID);
        params.put("PhoneBuild", phoneBuild);
        params.put("SystemVersion", systemVersion);

        String data = AppUtils.mapToJson(params);
        params.clear();
        params.put("D", data);
        params.put("C", "WxSmall");
        params.put("M", "FriendWinerNew");
        params.put("A", "User");
        params.put("F", "Register");
        params.put("AV", 2);
        params.put("AID", "FriendWinerAndroid");
        params.put("U", UUID.randomUUID());
        params.put("PN", "com.eldanex.ycmx");
        Map signParams = AppUtils.signParams(params);

        return HttpClient.post(getApiUrl(), signParams);
    }

    /**
     * Token plus the int gid as GoodsID; the same pair is what conversionList and
     * conversionWxredPacketForApp send.
     */
    public static ApiResult goodsInfo(String token, int gid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Token", token);
        params.put("GoodsID", gid);

        String data = AppUtils.mapToJson(params);
        params.clear();
        params.put("D", data);
        params.put("C", "WxSmall");
        params.put("M", "FriendWinerNew");
        params.put("A", "Goods");
        params.put("F", "GoodsInfo");
        params.put("AV", 2);
        params.put("AID", "FriendWinerAndroid");
        params.put("U", UUID.randomUUID());
        params.put("PN", "com.eldanex.ycmx");
        Map signParams = AppUtils.signParams(params);

        return HttpClient.post(getApiUrl(), signParams);
    }

	/**
	 * Same Token and GoodsID as goodsInfo, but PageCount is fixed at 0 and PageSize at 10, so only
	 * that one page can be requested through this method.
	 */
	public static ApiResult conversionList(String token, int gid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("GoodsID", gid);
		params.put("PageCount", 0);
		params.put("PageSize", 10);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Goods");
		params.put("F", "ConversionList");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Sends no Token, only paging, with PageCount fixed at 0 and the larger PageSize of 20.
	 */
	public static ApiResult prizeList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PageCount", 0);
		params.put("PageSize", 20);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MiniGames");
		params.put("F", "PrizeList");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Token is the only inner field; openBoxInfo sends an identical D, so the two calls are told
	 * apart by F alone.
	 */
	public static ApiResult playOpenBox(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MiniGames");
		params.put("F", "PlayOpenBox");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	public static ApiResult openBoxInfo(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MiniGames");
		params.put("F", "OpenBoxInfo");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Token and the code string are sent as given, with no local check of the code's format or
	 * emptiness.
	 */
	public static ApiResult addFriendForCode(String token, String code) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("Code", code);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Friend");
		params.put("F", "AddFriendForCode");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Token is the only inner field, as for shareConfig and getFriendMoney.
	 */
	public static ApiResult personalInfo(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "User");
		params.put("F", "PersonalInfo");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Sends no Token and uses its own M and A values; the caller chooses PageCount, while PageSize
	 * is fixed at 10 and Fine is always false.
	 */
	public static ApiResult selectForApp(int pageCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PageCount", pageCount);
		params.put("PageSize", 10);
		params.put("Fine", false);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "Article");
		params.put("A", "AppPosts");
		params.put("F", "SelectForApp");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * PageCount is fixed at 0 and PageSize at 10, so unlike orderList the caller cannot ask for
	 * any further page.
	 */
	public static ApiResult goodsList(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("PageCount", 0);
		params.put("PageSize", 10);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Goods");
		params.put("F", "GoodsList");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

    /**
     * The caller's pageCount is sent unchanged as PageCount, with PageSize fixed at 10.
     */
    public static ApiResult orderList(String token, int pageCount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Token", token);
		params.put("PageCount", pageCount);
        params.put("PageSize", 10);

        String data = AppUtils.mapToJson(params);
        params.clear();
        params.put("D", data);
        params.put("C", "WxSmall");
        params.put("M", "FriendWinerNew");
        params.put("A", "Orders");
        params.put("F", "OrderList");
        params.put("AV", 2);
        params.put("AID", "FriendWinerAndroid");
        params.put("U", UUID.randomUUID());
        params.put("PN", "com.eldanex.ycmx");
        Map signParams = AppUtils.signParams(params);

        return HttpClient.post(getApiUrl(), signParams);
    }

	/**
	 * Sends the same Token and GoodsID pair as goodsInfo; only F differs.
	 */
	public static ApiResult conversionWxredPacketForApp(String token, int gid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("GoodsID", gid);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Goods");
		params.put("F", "ConversionWxredPacketForApp");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Needs no token argument: only the int version and the channel name go into D.
	 */
	public static ApiResult appConfig(int version, String channelName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Version", version);
		params.put("Channel", channelName);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Config");
		params.put("F", "AppConfig");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Uses a different M value from most calls; versionCode goes out as an int and versionName as
	 * a string beside the content and channel.
	 */
	public static ApiResult createFeedback(String token, String content, String versionName,
           int versionCode, String channelName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("Content", content);
		params.put("VersionName", versionName);
		params.put("VersionCode", versionCode);
		params.put("Channel", channelName);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "FeedBack");
		params.put("F", "Create");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Token only, under the same A as appConfig, which sends no token at all.
	 */
	public static ApiResult shareConfig(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Config");
		params.put("F", "ShareConfig");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	public static ApiResult getFriendMoney(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Friend");
		params.put("F", "GetFriendMoney");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

    /**
     * isShare goes into D as a boolean and friendId as an int, both sent as given.
     */
    public static ApiResult setFriendMoney(String token, int friendId, boolean isShare) {
        Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
        params.put("IsShare", isShare);
		params.put("FriendID", friendId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "Friend");
		params.put("F", "SetFriendMoney");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * The amount goes out as a whole number of yuan; the reply is the withdrawal's key.
	 */
	public static ApiResult drawMoney(String token, int money) {
		// Any int is sent; zero or negative amounts are not rejected before the request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("Money", money);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "User");
		params.put("F", "DrawMoney");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * The caller's pageCount is sent as is; PageSize stays at 10 like the other log calls.
	 */
	public static ApiResult getDrawMoneyLog(String token, int pageCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("PageCount", pageCount);
		params.put("PageSize", 10);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "User");
		params.put("F", "DrawMoneyLog");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * gameLevel is sent unchecked as GameLevel, the same field that joinMoneyGame and
	 * getMoneyGameBonusLogForLevel use.
	 */
	public static ApiResult getMoneyGameDetail(String token, int gameLevel) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("GameLevel", gameLevel);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "MoneyGameDetail");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * num is how many shares of the round are bought at once.
	 */
	public static ApiResult joinMoneyGame(String token, int num, int gameLevel) {
		// num and gameLevel are sent unchecked, so a zero or negative num reaches the server
		// unchanged.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("Num", num);
		params.put("GameLevel", gameLevel);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "JoinMoneyGame");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * The reply is the count of the user's bonuses not yet claimed.
	 */
	public static ApiResult getMoneyGameBonusNoGet(String token) {
		// Takes no level or page, unlike the two bonus-log calls that follow.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "BonusNoGet");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Combines paging (PageSize 10) with GameLevel; getMoneyGameBonusLogForUser sends the same
	 * fields without GameLevel.
	 */
	public static ApiResult getMoneyGameBonusLogForLevel(String token, int pageCount, int gameLevel) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("PageCount", pageCount);
		params.put("PageSize", 10);
		params.put("GameLevel", gameLevel);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "BonusLogForLevel");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	public static ApiResult getMoneyGameBonusLogForUser(String token, int pageCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("PageCount", pageCount);
		params.put("PageSize", 10);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "BonusLogForUser");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * bonusId goes out as BonusID, the only inner field besides Token.
	 */
	public static ApiResult awardUserBonus(String token, int bonusId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("BonusID", bonusId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "FriendWinerNew");
		params.put("A", "MoneyGame");
		params.put("F", "AwardUserBonus");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * The running guess-number round, or an empty reply when there is none.
	 */
	public static ApiResult fetchGame(String token) {
		// This call and the guess-number calls after it, through getMyGuessNumLog, share the same
		// M and A values and differ only in F and their inner fields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "CurrentGame");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * gameId is sent as GameID, the same field joinGame uses.
	 */
	public static ApiResult fetchRecords(String token, int gameId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("GameID", gameId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "MyNumbers");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * The user's wins not yet confirmed.
	 */
	public static ApiResult fetchBonusList(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "BonusList");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * winnerId goes out as WinnerID, the only inner field besides Token.
	 */
	public static ApiResult confirmBonus(String token, int winnerId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("WinnerID", winnerId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "ConfirmBonus");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * isFree uses one of the round's free joins instead of score; the reply is the user's join count.
	 */
	public static ApiResult joinGame(String token, int gameId, boolean isFree, int num) {
		// isFree and num always travel together, so num is sent even when isFree is true.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("GameID", gameId);
		params.put("IsFree", isFree);
		params.put("Num", num);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "Join");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * Paged like the other log calls: the caller picks PageCount and PageSize is fixed at 10.
	 */
	public static ApiResult getMyGuessNumLog(String token, int pageCount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("PageCount", pageCount);
		params.put("PageSize", 10);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "GuessNum");
		params.put("F", "JoinLog");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * requestId names one opening of one card, so a retry gets the same result.
	 */
	public static ApiResult getScratchCardBonus(String token, int cardId, boolean isDouble, String requestId) {
		// Unlike the envelope's U, which is new on every call, requestId comes from the caller, so
		// a resend with the same value can be matched to the same opening.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("CardID", cardId);
		params.put("IsDouble", isDouble);
		params.put("RequestID", requestId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "ScratchCard");
		params.put("F", "Bonus");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}

	/**
	 * doubleId is a String, unlike the int IDs the other calls take, and is sent unchanged as
	 * DoubleID.
	 */
	public static ApiResult getDoubleBonus(String token, String doubleId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Token", token);
		params.put("DoubleID", doubleId);

		String data = AppUtils.mapToJson(params);
		params.clear();
		params.put("D", data);
		params.put("C", "WxSmall");
		params.put("M", "GuaGua");
		params.put("A", "ScratchCard");
		params.put("F", "DoubleBonus");
		params.put("AV", 2);
		params.put("AID", "FriendWinerAndroid");
		params.put("U", UUID.randomUUID());
		params.put("PN", "com.eldanex.ycmx");
		Map signParams = AppUtils.signParams(params);

		return HttpClient.post(getApiUrl(), signParams);
	}
}
