// Stand-in for the app's server (a game's server, one PHP endpoint): an in-process JDK HttpServer on
// 127.0.0.1. It checks each post's signature as AppUtils.signParams makes it, answers in the envelope
// that ApiResult.parse reads, and computes every answer from the request and its own state, which
// starts from seed.json. It also serves placeholder pictures under /img/<w>x<h>/<name>.png.
package com.eldanex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class ApiServer {

    /** A refusal: the server's ResultCode and ResultMsg. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final String baseUrl;
    /** Everything the server knows; tests may read and change it. */
    public final JsonObject state;
    /** Every call answered, as "A/F", and the data it carried. */
    public final List<String> calls = new ArrayList<>();
    public final List<JsonObject> data = new ArrayList<>();
    /** How many of the next calls of a given "A/F" fail with a server error, or downloads of a path break off. */
    public final Map<String, Integer> failNext = new HashMap<>();

    private final HttpServer http;
    private final Random random = new Random(7);

    private ApiServer(HttpServer http) throws Exception {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", baseUrl);
            state = JsonParser.parseString(seed).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (JsonElement u : state.getAsJsonArray("Users")) {
            JsonObject user = u.getAsJsonObject();
            user.addProperty("Token", "token-" + user.get("ID").getAsInt());
            if (!user.has("Packet")) {
                user.add("Packet", JsonParser.parseString("{\"Money\": 0.5, \"Time\": 0}"));
                user.addProperty("Online", true);
            }
            JsonObject packet = user.getAsJsonObject("Packet");
            packet.addProperty("Next", now + packet.get("Time").getAsLong() * 1000);
        }
        JsonArray posts = state.getAsJsonArray("Posts");
        for (int i = 1; i <= state.get("PostCount").getAsInt(); i++) {
            JsonObject post = new JsonObject();
            post.addProperty("ID", i);
            post.addProperty("Title", "第" + i + "篇文章");
            post.addProperty("Summary", "文章" + i + "的摘要");
            post.addProperty("ReadScore", 0.5 + i % 3);
            post.addProperty("WxUrl", baseUrl + "/post/" + i + "?from=app");
            post.addProperty("ImgUrl", baseUrl + "/img/64x64/post" + i + ".png");
            posts.add(post);
        }
        for (int i = 1; i <= state.get("OrderCount").getAsInt(); i++) {
            JsonObject goods = find(state.getAsJsonArray("Goods"), g -> true);
            addOrder(user(1), goods, i % 3, "2026-11-" + (10 + i) + " 12:00:00");
        }
        JsonObject game = state.getAsJsonObject("MoneyGame");
        JsonArray rounds = new JsonArray();
        for (int level = 0; level < game.getAsJsonArray("Levels").size(); level++) {
            rounds.add(newRound(level, 8));
        }
        game.add("Rounds", rounds);
        JsonObject guess = state.getAsJsonObject("Guess");
        guess.add("Joins", new JsonArray());
        guess.add("Wins", new JsonArray());
        guess.addProperty("Round", 0);
        if (guess.get("Running").getAsBoolean()) {
            newGuessRound();
        }
        state.add("Feedback", new JsonArray());
        state.add("Draws", new JsonArray());
        state.add("Cards", new JsonObject());
    }

    public static ApiServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ApiServer server = new ApiServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public JsonObject user(int id) {
        return find(state.getAsJsonArray("Users"), u -> u.get("ID").getAsInt() == id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failNext.getOrDefault(path, 0) > 0) {
            // A first part of the page, then the connection drops: the HttpServer closes it on the exception.
            failNext.put(path, failNext.get(path) - 1);
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(path.getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("download broken off");
        }
        try {
            byte[] body;
            String type;
            if (path.startsWith("/img/")) {
                body = picture(path);
                type = "image/png";
            } else if (path.endsWith("/ArticleSystem/Api.php")) {
                body = envelope(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else {
                body = ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** A picture of the asked size, in a colour taken from its name. */
    private static byte[] picture(String path) throws Exception {
        String[] parts = path.split("/");
        String[] size = parts[2].split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(parts[parts.length - 1].hashCode() | 0x404040));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private synchronized String envelope(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String signed = params.get("C") + params.get("M") + params.get("A") + params.get("F")
                + (params.containsKey("D") ? params.get("D") : "") + params.get("U") + "YOUR_SIGN_SALT";
        JsonObject result = new JsonObject();
        String call = params.get("A") + "/" + params.get("F");
        try {
            if (!sha1(signed).equals(params.get("S"))) {
                throw new Refusal(4001, "签名错误");
            }
            JsonObject d = JsonParser.parseString(params.get("D")).getAsJsonObject();
            calls.add(call);
            data.add(d);
            if (failNext.getOrDefault(call, 0) > 0) {
                failNext.put(call, failNext.get(call) - 1);
                throw new Refusal(5000, "服务器繁忙");
            }
            Object answer = answer(call, d);
            result.addProperty("ResultCode", 0);
            result.addProperty("ResultData", answer instanceof JsonElement ? GSON.toJson((JsonElement) answer) : String.valueOf(answer));
        } catch (Refusal refusal) {
            result.addProperty("ResultCode", refusal.code);
            result.addProperty("ResultMsg", refusal.getMessage());
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("ReturnCode", 0);
        envelope.addProperty("ReturnData", GSON.toJson(result));
        return GSON.toJson(envelope);
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private Object answer(String call, JsonObject d) {
        switch (call) {
            case "Config/AppConfig":
                return state.get("Config");
            case "User/GetTokenByUnionID":
                return profile(findOr(state.getAsJsonArray("Users"),
                        u -> u.get("UnionID").getAsString().equals(d.get("UnionID").getAsString()), "用户不存在"));
            case "User/Register":
                return register(d);
            case "User/PersonalInfo":
                return profile(signedIn(d));
            case "Config/ShareConfig":
                signedIn(d);
                return state.get("ShareConfigs");
            case "Friend/GetFriendMoney":
                return friends(signedIn(d));
            case "Friend/SetFriendMoney":
                return takePacket(signedIn(d), d.get("FriendID").getAsInt(), d.get("IsShare").getAsBoolean());
            case "Friend/AddFriendForCode":
                return addFriend(signedIn(d), d.get("Code").getAsString());
            case "AppPosts/SelectForApp":
                return page(state.getAsJsonArray("Posts"), d);
            case "MiniGames/PrizeList":
                return page(state.getAsJsonArray("Prizes"), d);
            case "MiniGames/OpenBoxInfo":
                return openBoxInfo(signedIn(d));
            case "MiniGames/PlayOpenBox":
                return playOpenBox(signedIn(d));
            case "Goods/GoodsList":
                signedIn(d);
                return page(state.getAsJsonArray("Goods"), d);
            case "Goods/GoodsInfo":
                signedIn(d);
                return goods(d.get("GoodsID").getAsInt());
            case "Goods/ConversionList":
                signedIn(d);
                return page(filter(state.getAsJsonArray("Conversions"), c -> c.get("GoodsID").getAsInt() == d.get("GoodsID").getAsInt()), d);
            case "Goods/ConversionWxredPacketForApp":
                return exchange(signedIn(d), goods(d.get("GoodsID").getAsInt()));
            case "Orders/OrderList":
                JsonObject owner = signedIn(d);
                return page(filter(state.getAsJsonArray("Orders"), o -> o.get("UserID").equals(owner.get("ID"))), d);
            case "FeedBack/Create":
                JsonObject feedback = d.deepCopy();
                feedback.add("UserID", signedIn(d).get("ID"));
                state.getAsJsonArray("Feedback").add(feedback);
                return "提交成功";
            case "User/DrawMoney":
                return drawMoney(signedIn(d), d.get("Money").getAsInt());
            case "User/DrawMoneyLog":
                JsonObject drawer = signedIn(d);
                return page(filter(state.getAsJsonArray("Draws"), o -> o.get("UserID").equals(drawer.get("ID"))), d);
            case "MoneyGame/MoneyGameDetail":
                return roundDetail(signedIn(d), d.get("GameLevel").getAsInt());
            case "MoneyGame/JoinMoneyGame":
                return joinRound(signedIn(d), d.get("GameLevel").getAsInt(), d.get("Num").getAsInt());
            case "MoneyGame/BonusNoGet":
                JsonObject player = signedIn(d);
                return filter(state.getAsJsonArray("Bonuses"), b -> b.get("UserID").equals(player.get("ID")) && b.get("Status").getAsInt() == 0).size();
            case "MoneyGame/BonusLogForLevel":
                signedIn(d);
                return page(bonusRows(b -> b.get("Level").getAsInt() == d.get("GameLevel").getAsInt()), d);
            case "MoneyGame/BonusLogForUser":
                JsonObject winner = signedIn(d);
                return page(bonusRows(b -> b.get("UserID").equals(winner.get("ID"))), d);
            case "MoneyGame/AwardUserBonus":
                return awardBonus(signedIn(d), d.get("BonusID").getAsInt());
            case "GuessNum/CurrentGame":
                return currentGuessGame(signedIn(d));
            case "GuessNum/MyNumbers":
                JsonObject guesser = signedIn(d);
                return filter(state.getAsJsonObject("Guess").getAsJsonArray("Joins"),
                        j -> j.get("UserID").equals(guesser.get("ID")) && j.get("GameID").getAsInt() == d.get("GameID").getAsInt());
            case "GuessNum/BonusList":
                JsonObject claimer = signedIn(d);
                return filter(state.getAsJsonObject("Guess").getAsJsonArray("Wins"),
                        w -> w.get("UserID").equals(claimer.get("ID")) && !w.get("Confirmed").getAsBoolean());
            case "GuessNum/ConfirmBonus":
                return confirmGuessWin(signedIn(d), d.get("WinnerID").getAsInt());
            case "GuessNum/Join":
                return joinGuess(signedIn(d), d.get("GameID").getAsInt(), d.get("IsFree").getAsBoolean(), d.get("Num").getAsInt());
            case "GuessNum/JoinLog":
                JsonObject joiner = signedIn(d);
                return page(filter(state.getAsJsonObject("Guess").getAsJsonArray("Joins"), j -> j.get("UserID").equals(joiner.get("ID"))), d);
            case "ScratchCard/Bonus":
                return scratchCard(signedIn(d), d.get("CardID").getAsInt(), d.get("RequestID").getAsString());
            case "ScratchCard/DoubleBonus":
                return doubleBonus(signedIn(d), d.get("DoubleID").getAsString());
            default:
                throw new Refusal(404, "未知的接口" + call);
        }
    }

    // ---- users and friends ----

    private JsonObject signedIn(JsonObject d) {
        String token = d.has("Token") ? d.get("Token").getAsString() : "";
        JsonObject user = find(state.getAsJsonArray("Users"), u -> u.get("Token").getAsString().equals(token));
        if (user == null) {
            throw new Refusal(3000, "登录过期");
        }
        return user;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("Friends");
        profile.remove("Packet");
        profile.addProperty("FriendNumber", user.getAsJsonArray("Friends").size());
        return profile;
    }

    private JsonObject register(JsonObject d) {
        JsonObject wx = JsonParser.parseString(d.get("Json").getAsString()).getAsJsonObject();
        JsonArray users = state.getAsJsonArray("Users");
        JsonObject user = find(users, u -> u.get("UnionID").getAsString().equals(wx.get("unionid").getAsString()));
        if (user == null) {
            user = new JsonObject();
            int id = users.size() + 1;
            user.addProperty("ID", id);
            user.add("UnionID", wx.get("unionid"));
            user.add("OpenID", wx.get("openid"));
            user.add("Nick", wx.get("nickname"));
            user.add("HeadUrl", wx.get("headimgurl"));
            user.addProperty("InvitationCode", String.format("YQ%08d", id));
            user.addProperty("Score", 0);
            user.addProperty("Money", 0);
            user.addProperty("ShareUrl", baseUrl + "/s/" + id);
            user.addProperty("Token", "token-" + id);
            user.add("Friends", new JsonArray());
            user.add("Packet", JsonParser.parseString("{\"Money\": 0.5, \"Next\": " + System.currentTimeMillis() + "}"));
            user.addProperty("Online", true);
            users.add(user);
        }
        return profile(user);
    }

    private JsonArray friends(JsonObject user) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement id : user.getAsJsonArray("Friends")) {
            JsonObject friend = user(id.getAsInt());
            JsonObject packet = friend.getAsJsonObject("Packet");
            long left = Math.max(0, (packet.get("Next").getAsLong() - now) / 1000);
            JsonObject row = new JsonObject();
            row.add("FriendID", friend.get("ID"));
            row.add("Nick", friend.get("Nick"));
            row.add("HeadUrl", friend.get("HeadUrl"));
            row.addProperty("Time", left);
            row.add("Money", packet.get("Money"));
            row.addProperty("IsCanGet", left == 0 ? 1 : 0);
            row.add("IsOnline", friend.get("Online"));
            row.add("CurrentMoney", friend.get("Money"));
            row.add("CurrentScore", friend.get("Score"));
            row.addProperty("BonusNum", filter(state.getAsJsonArray("Bonuses"), b -> b.get("UserID").equals(friend.get("ID"))).size());
            list.add(row);
        }
        return list;
    }

    private String takePacket(JsonObject user, int friendId, boolean shared) {
        if (occurrences(user.getAsJsonArray("Friends"), new JsonPrimitive(friendId)) == 0) {
            throw new Refusal(1, "不是你的好友");
        }
        JsonObject packet = user(friendId).getAsJsonObject("Packet");
        if (packet.get("Next").getAsLong() > System.currentTimeMillis()) {
            throw new Refusal(1, "红包还没到领取时间");
        }
        add(user, "Money", packet.get("Money").getAsDouble());
        packet.addProperty("Next", System.currentTimeMillis() + state.get("PacketSeconds").getAsLong() * 1000);
        packet.addProperty("Shared", shared);
        return String.format("%.2f", packet.get("Money").getAsDouble());
    }

    private String addFriend(JsonObject user, String code) {
        JsonObject friend = find(state.getAsJsonArray("Users"), u -> u.get("InvitationCode").getAsString().equals(code));
        if (friend == null) {
            throw new Refusal(1, "邀请码不存在");
        }
        if (friend == user) {
            throw new Refusal(1, "不能添加自己为好友");
        }
        if (occurrences(user.getAsJsonArray("Friends"), friend.get("ID")) > 0) {
            throw new Refusal(1, "已经是好友了");
        }
        user.getAsJsonArray("Friends").add(friend.get("ID"));
        friend.getAsJsonArray("Friends").add(user.get("ID"));
        return "添加成功";
    }

    // ---- open box ----

    private JsonObject openBoxInfo(JsonObject user) {
        JsonObject box = state.getAsJsonObject("OpenBox");
        JsonObject info = new JsonObject();
        info.add("PlayOpenBoxScore", box.get("Score"));
        info.addProperty("OpenBoxPlayNum", box.get("Tries").getAsInt() - count(user, "BoxPlays"));
        info.add("UserScore", user.get("Score"));
        return info;
    }

    private JsonObject playOpenBox(JsonObject user) {
        JsonObject box = state.getAsJsonObject("OpenBox");
        if (user.get("Score").getAsDouble() < box.get("Score").getAsDouble()) {
            throw new Refusal(1, "友力不够");
        }
        if (count(user, "BoxPlays") >= box.get("Tries").getAsInt()) {
            throw new Refusal(1, "今日剩余次数不足");
        }
        JsonArray prizes = state.getAsJsonArray("Prizes");
        JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
        user.addProperty("BoxPlays", count(user, "BoxPlays") + 1);
        add(user, "Score", prize.get("Score").getAsDouble() - box.get("Score").getAsDouble());
        return prize;
    }

    // ---- goods and orders ----

    private JsonObject goods(int id) {
        return findOr(state.getAsJsonArray("Goods"), g -> g.get("ID").getAsInt() == id, "商品不存在");
    }

    private String exchange(JsonObject user, JsonObject goods) {
        if (goods.get("StockDay").getAsInt() <= 0) {
            throw new Refusal(1, "今日库存不足");
        }
        if (user.get("Score").getAsDouble() < goods.get("Score").getAsDouble()) {
            throw new Refusal(1, "友力不足");
        }
        add(user, "Score", -goods.get("Score").getAsDouble());
        goods.addProperty("StockDay", goods.get("StockDay").getAsInt() - 1);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        addOrder(user, goods, 0, now);
        JsonObject log = new JsonObject();
        log.add("GoodsID", goods.get("ID"));
        log.add("Nick", user.get("Nick"));
        log.add("HeadUrl", user.get("HeadUrl"));
        log.addProperty("CreateTime", now);
        log.addProperty("ExChangeType", "兑换");
        log.add("Number", goods.get("Score"));
        addFirst(state.getAsJsonArray("Conversions"), log);
        return "兑换成功";
    }

    private void addOrder(JsonObject user, JsonObject goods, int status, String time) {
        JsonArray orders = state.getAsJsonArray("Orders");
        JsonObject order = new JsonObject();
        order.add("UserID", user.get("ID"));
        order.addProperty("OrderNo", String.format("NO%06d", orders.size() + 1));
        order.addProperty("CreateTime", time);
        order.add("Name", goods.get("Name"));
        order.add("Score", goods.get("Score"));
        order.add("ImgUrl", goods.get("TitleImgUrl"));
        order.addProperty("Status", status);
        order.add("Type", goods.get("Type"));
        addFirst(orders, order);
    }

    // ---- withdrawals ----

    private String drawMoney(JsonObject user, int money) {
        if (money <= 0 || user.get("Money").getAsDouble() < money) {
            throw new Refusal(1, "余额不足");
        }
        add(user, "Money", -money);
        JsonObject draw = new JsonObject();
        draw.add("UserID", user.get("ID"));
        draw.addProperty("Key", String.format("KL%08d", random.nextInt(100000000)));
        draw.addProperty("Money", money);
        draw.addProperty("UpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        addFirst(state.getAsJsonArray("Draws"), draw);
        return "提现口令：" + draw.get("Key").getAsString();
    }

    // ---- money draw game ----

    private JsonObject newRound(int level, int times) {
        JsonObject round = new JsonObject();
        round.addProperty("Level", level);
        round.addProperty("GameTimes", times);
        long seconds = state.getAsJsonObject("MoneyGame").getAsJsonArray("Levels").get(level).getAsJsonObject().get("Seconds").getAsLong();
        round.addProperty("End", System.currentTimeMillis() + seconds * 1000);
        round.add("Joins", new JsonArray());
        return round;
    }

    /** The level's round; one that has ended pays a random joiner and gives way to the next. */
    private JsonObject round(int level) {
        JsonObject game = state.getAsJsonObject("MoneyGame");
        JsonArray rounds = game.getAsJsonArray("Rounds");
        if (level < 0 || level >= rounds.size()) {
            throw new Refusal(1, "没有这个场次");
        }
        JsonObject round = rounds.get(level).getAsJsonObject();
        if (round.get("End").getAsLong() <= System.currentTimeMillis()) {
            JsonArray joins = round.getAsJsonArray("Joins");
            if (joins.size() > 0) {
                JsonArray bonuses = state.getAsJsonArray("Bonuses");
                JsonObject bonus = new JsonObject();
                bonus.addProperty("ID", bonuses.size() + 1);
                bonus.add("UserID", joins.get(random.nextInt(joins.size())));
                bonus.addProperty("Level", level);
                bonus.add("GameTimes", round.get("GameTimes"));
                bonus.addProperty("GameNum", joins.size());
                bonus.add("Money", game.getAsJsonArray("Levels").get(level).getAsJsonObject().get("Bonus"));
                bonus.addProperty("Score", 0);
                bonus.addProperty("Status", 0);
                bonus.addProperty("Remark", "第" + round.get("GameTimes").getAsInt() + "期中奖");
                bonus.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                bonuses.add(bonus);
            }
            round = newRound(level, round.get("GameTimes").getAsInt() + 1);
            rounds.set(level, round);
        }
        return round;
    }

    private JsonObject roundDetail(JsonObject user, int level) {
        JsonObject round = round(level);
        JsonObject detail = new JsonObject();
        detail.addProperty("Time", (round.get("End").getAsLong() - System.currentTimeMillis()) / 1000);
        detail.add("SingleScore", state.getAsJsonObject("MoneyGame").getAsJsonArray("Levels").get(level).getAsJsonObject().get("SingleScore"));
        detail.addProperty("GameLevel", level);
        detail.addProperty("GameTimes", String.format("%08d", round.get("GameTimes").getAsInt()));
        detail.addProperty("GameNum", round.getAsJsonArray("Joins").size());
        detail.addProperty("SelfNum", occurrences(round.getAsJsonArray("Joins"), user.get("ID")));
        return detail;
    }

    private String joinRound(JsonObject user, int level, int num) {
        JsonObject round = round(level);
        double cost = num * state.getAsJsonObject("MoneyGame").getAsJsonArray("Levels").get(level).getAsJsonObject().get("SingleScore").getAsDouble();
        if (user.get("Money").getAsDouble() < cost) {
            throw new Refusal(1, "余额不足");
        }
        add(user, "Money", -cost);
        for (int i = 0; i < num; i++) {
            round.getAsJsonArray("Joins").add(user.get("ID"));
        }
        return String.format("参与成功，您已参与%d次", occurrences(round.getAsJsonArray("Joins"), user.get("ID")));
    }

    private JsonArray bonusRows(Predicate<JsonObject> which) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : filter(state.getAsJsonArray("Bonuses"), which)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject owner = user(row.get("UserID").getAsInt());
            row.add("Nick", owner.get("Nick"));
            row.addProperty("HeadUrl", owner.get("HeadUrl").getAsString().replace(baseUrl, ""));
            rows.add(row);
        }
        return rows;
    }

    private String awardBonus(JsonObject user, int bonusId) {
        JsonObject bonus = findOr(state.getAsJsonArray("Bonuses"), b -> b.get("ID").getAsInt() == bonusId, "没有这个红包");
        if (!bonus.get("UserID").equals(user.get("ID")) || bonus.get("Status").getAsInt() != 0) {
            throw new Refusal(1, "红包已领取");
        }
        bonus.addProperty("Status", 1);
        add(user, "Money", bonus.get("Money").getAsDouble());
        return String.format("%.2f", bonus.get("Money").getAsDouble());
    }

    // ---- guess number ----

    private void newGuessRound() {
        JsonObject guess = state.getAsJsonObject("Guess");
        JsonObject game = new JsonObject();
        game.addProperty("ID", guess.get("Round").getAsInt() + 100);
        game.addProperty("Round", guess.get("Round").getAsInt() + 1);
        game.addProperty("End", System.currentTimeMillis() + guess.get("Seconds").getAsLong() * 1000);
        game.addProperty("Draw", random.nextInt(10000));
        guess.addProperty("Round", game.get("Round").getAsInt());
        guess.add("Game", game);
    }

    /** The running round; one that has ended pays those who guessed its number and gives way. */
    private Object currentGuessGame(JsonObject user) {
        JsonObject guess = state.getAsJsonObject("Guess");
        if (!guess.get("Running").getAsBoolean()) {
            return "";
        }
        JsonObject game = guess.getAsJsonObject("Game");
        if (game.get("End").getAsLong() <= System.currentTimeMillis()) {
            for (JsonElement j : filter(guess.getAsJsonArray("Joins"),
                    j -> j.get("GameID").equals(game.get("ID")) && j.get("Num").equals(game.get("Draw")))) {
                JsonObject win = new JsonObject();
                win.addProperty("ID", guess.getAsJsonArray("Wins").size() + 1);
                win.add("UserID", j.getAsJsonObject().get("UserID"));
                win.add("Round", game.get("Round"));
                win.add("Prize", guess.get("Prize"));
                win.addProperty("Confirmed", false);
                guess.getAsJsonArray("Wins").add(win);
            }
            newGuessRound();
        }
        JsonObject current = guess.getAsJsonObject("Game");
        JsonObject reply = new JsonObject();
        reply.add("ID", current.get("ID"));
        reply.add("Round", current.get("Round"));
        reply.addProperty("EndTime", (current.get("End").getAsLong() - System.currentTimeMillis()) / 1000);
        reply.add("FreeNum", guess.get("FreeNum"));
        reply.add("JoinScore", guess.get("JoinScore"));
        reply.addProperty("JoinNum", guessJoins(user, current.get("ID").getAsInt()));
        return reply;
    }

    private int guessJoins(JsonObject user, int gameId) {
        return filter(state.getAsJsonObject("Guess").getAsJsonArray("Joins"),
                j -> j.get("UserID").equals(user.get("ID")) && j.get("GameID").getAsInt() == gameId).size();
    }

    private int joinGuess(JsonObject user, int gameId, boolean free, int num) {
        JsonObject guess = state.getAsJsonObject("Guess");
        JsonObject game = guess.getAsJsonObject("Game");
        if (!guess.get("Running").getAsBoolean() || game.get("ID").getAsInt() != gameId
                || game.get("End").getAsLong() <= System.currentTimeMillis()) {
            throw new Refusal(1, "本期已结束");
        }
        if (num < 0 || num > 9999) {
            throw new Refusal(1, "请填写0-9999范围内的数字");
        }
        int joins = guessJoins(user, gameId);
        if (free && joins >= guess.get("FreeNum").getAsInt()) {
            throw new Refusal(1, "没有免费机会了");
        }
        if (!free) {
            if (user.get("Score").getAsDouble() < guess.get("JoinScore").getAsDouble()) {
                throw new Refusal(1, "宝石不足");
            }
            add(user, "Score", -guess.get("JoinScore").getAsDouble());
        }
        JsonObject join = new JsonObject();
        join.add("UserID", user.get("ID"));
        join.addProperty("GameID", gameId);
        join.add("Round", game.get("Round"));
        join.addProperty("Num", num);
        join.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        guess.getAsJsonArray("Joins").add(join);
        return joins + 1;
    }

    private String confirmGuessWin(JsonObject user, int winId) {
        JsonObject win = findOr(state.getAsJsonObject("Guess").getAsJsonArray("Wins"), w -> w.get("ID").getAsInt() == winId, "没有这个奖励");
        if (!win.get("UserID").equals(user.get("ID")) || win.get("Confirmed").getAsBoolean()) {
            throw new Refusal(1, "奖励已领取");
        }
        win.addProperty("Confirmed", true);
        add(user, "Money", win.get("Prize").getAsDouble());
        return "领取成功";
    }

    // ---- scratch cards ----

    /** One draw per request id: a retry gets the same card, charged and paid once. */
    private JsonObject scratchCard(JsonObject user, int cardId, String requestId) {
        JsonObject cards = state.getAsJsonObject("Cards");
        if (cards.has(requestId)) {
            return cards.getAsJsonObject(requestId);
        }
        JsonObject card = findOr(state.getAsJsonArray("ScratchCards"), c -> c.get("ID").getAsInt() == cardId, "没有这张卡");
        if (user.get("Score").getAsDouble() < card.get("Score").getAsDouble()) {
            throw new Refusal(1, "友力不足");
        }
        JsonArray results = card.getAsJsonArray("Results");
        JsonObject result = results.get(cards.size() % results.size()).getAsJsonObject().deepCopy();
        boolean won = result.get("CardScore").getAsInt() + result.get("BonusScore").getAsInt() > 0 || result.get("Money").getAsDouble() > 0;
        result.addProperty("DoubleID", won ? requestId : "");
        add(user, "Score", result.get("CardScore").getAsInt() + result.get("BonusScore").getAsInt() - card.get("Score").getAsDouble());
        add(user, "Money", result.get("Money").getAsDouble());
        cards.add(requestId, result);
        return result;
    }

    private String doubleBonus(JsonObject user, String doubleId) {
        JsonObject cards = state.getAsJsonObject("Cards");
        if (!cards.has(doubleId) || cards.getAsJsonObject(doubleId).has("Doubled")) {
            throw new Refusal(1, "不能翻倍");
        }
        JsonObject result = cards.getAsJsonObject(doubleId);
        result.addProperty("Doubled", true);
        add(user, "Score", result.get("BonusScore").getAsInt());
        return "翻倍成功";
    }

    // ---- helpers ----

    /** PageCount and PageSize of the request, over the rows. */
    private static JsonArray page(JsonArray rows, JsonObject d) {
        int size = d.has("PageSize") ? d.get("PageSize").getAsInt() : rows.size();
        int from = d.has("PageCount") ? d.get("PageCount").getAsInt() * size : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> which) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) {
            if (which.test(e.getAsJsonObject())) {
                found.add(e);
            }
        }
        return found;
    }

    /** Newest first. */
    private static void addFirst(JsonArray rows, JsonElement row) {
        rows.add(row);
        for (int i = rows.size() - 1; i > 0; i--) {
            rows.set(i, rows.get(i - 1));
        }
        rows.set(0, row);
    }

    private static int occurrences(JsonArray values, JsonElement value) {
        int count = 0;
        for (JsonElement e : values) {
            if (e.equals(value)) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject find(JsonArray rows, Predicate<JsonObject> which) {
        JsonArray found = filter(rows, which);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject findOr(JsonArray rows, Predicate<JsonObject> which, String refusal) {
        JsonObject found = find(rows, which);
        if (found == null) {
            throw new Refusal(1, refusal);
        }
        return found;
    }

    private static int count(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsInt() : 0;
    }

    private static void add(JsonObject row, String key, double amount) {
        row.addProperty(key, Math.round((row.get(key).getAsDouble() + amount) * 100) / 100.0);
    }
}
