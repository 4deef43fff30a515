// Stand-in for the app's backend (the TChat API server, which can't be had): the dynamics
// (posts) endpoints, uploads, topics and the version check.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The home feed, one user's dynamics, a dynamic's detail with its comments page by page, comments,
 * replies, likes, deletes, the likers, topics, file uploads (served back by GET under the path
 * they answer) and publishing. Replies have the keys ResponseParser and the screens read.
 */
class DynamicHandlers {

    static final int PAGE_SIZE = 10;

    private final Store store;

    DynamicHandlers(Store store) {
        this.store = store;
    }

    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/home_dynamic":
                return me == null ? relogin() : home(me, r);
            case "/dynamic/dynamic_myself":
                return me == null ? relogin() : myself(me, r);
            case "/dynamic/topic_dynamic":
                return me == null ? relogin() : topicDynamics(me, r);
            case "/dynamic/dynamic_detail":
                return me == null ? relogin() : detail(me, r);
            case "/dynamic/dynamic_comment":
                return me == null ? relogin() : comment(me, r);
            case "/dynamic/dynamic_deleteComment":
                return me == null ? relogin() : deleteComment(me, r);
            case "/dynamic/delete_dynamic":
                return me == null ? relogin() : deleteDynamic(me, r);
            case "/dynamic/dynamic_zan":
                return me == null ? relogin() : like(me, r);
            case "/dynamic/dynamic_zanlist":
                return me == null ? relogin() : likers(r);
            case "/dynamic/topic_list":
                return topicList(r);
            case "/uploadVideo":
                return me == null ? relogin() : upload(r);
            case "/dynamic/dynamic_publish":
                return me == null ? relogin() : publish(me, r);
            default:
                return null;
        }
    }

    /** Answers GET /upload/NAME with the uploaded bytes; false for other requests. */
    boolean serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith("/upload/")) {
            return false;
        }
        Store.Upload upload;
        synchronized (store) {
            upload = store.uploads.get(path.substring("/upload/".length()));
        }
        byte[] body = upload == null ? new byte[0] : upload.bytes;
        exchange.sendResponseHeaders(upload == null ? 404 : 200, upload == null ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return true;
    }

    private static Map<String, Object> relogin() {
        return error(1, "Please log in again");
    }

    private static Long id(BackendServer.Request r, String key) {
        String value = r.get(key);
        return value == null || !value.matches("\\d+") ? null : Long.valueOf(value);
    }

    /** Everyone's posts, newest first, by page number (1 is the first). */
    private Map<String, Object> home(Store.User me, BackendServer.Request r) {
        int page = Math.max(r.getInt("page", 1), 1);
        List<Store.Post> posts = store.posts();
        List<Object> list = new ArrayList<Object>();
        int end = Math.min(page * PAGE_SIZE, posts.size());
        for (int i = (page - 1) * PAGE_SIZE; i < end; i++) {
            list.add(postJson(me, posts.get(i), false));
        }
        List<Object> topics = new ArrayList<Object>();
        String top = topTopic(posts);
        Store.Post pinned = store.pinnedPostId == null ? null : store.post(store.pinnedPostId);
        if (pinned != null) {
            topics.add(map("topic_id", pinned.id, "topic_content", pinned.content, "type", 2));
        } else if (top != null) {
            topics.add(map("topic_id", store.topicId(top), "topic_content", top, "type", 1));
        }
        return ok("dynamic", list, "topic", topics, "page", page, "has_next", end < posts.size());
    }

    /** The topic most posts name, or null. */
    private String topTopic(List<Store.Post> posts) {
        String best = null;
        int bestCount = 0;
        for (String topic : store.topicNames) {
            int count = 0;
            for (Store.Post post : posts) {
                count += post.topics.contains(topic) ? 1 : 0;
            }
            if (count > bestCount) {
                best = topic;
                bestCount = count;
            }
        }
        return best;
    }

    /** One user's posts (target_id, else one's own), after the post whose id is page. */
    private Map<String, Object> myself(Store.User me, BackendServer.Request r) {
        Long target = id(r, "target_id");
        List<Store.Post> posts = new ArrayList<Store.Post>();
        for (Store.Post post : store.posts()) {
            if (post.userId == (target != null ? target : me.id)) {
                posts.add(post);
            }
        }
        return idPage(me, posts, id(r, "page"));
    }

    private Map<String, Object> topicDynamics(Store.User me, BackendServer.Request r) {
        Long topicId = id(r, "topic_id");
        List<Store.Post> posts = new ArrayList<Store.Post>();
        for (Store.Post post : store.posts()) {
            for (String topic : post.topics) {
                if (topicId != null && store.topicId(topic) == topicId) {
                    posts.add(post);
                    break;
                }
            }
        }
        return idPage(me, posts, id(r, "page"));
    }

    /** A page of posts as parseDynamicPage reads it: "json", has_next; the next cursor is the last id. */
    private Map<String, Object> idPage(Store.User me, List<Store.Post> posts, Long after) {
        int from = 0;
        if (after != null) {
            while (from < posts.size() && posts.get(from).id >= after) {
                from++;
            }
        }
        List<Object> list = new ArrayList<Object>();
        int end = Math.min(from + PAGE_SIZE, posts.size());
        for (int i = from; i < end; i++) {
            list.add(postJson(me, posts.get(i), true));
        }
        return ok("json", list, "has_next", end < posts.size());
    }

    /**
     * The post with its comments newest first, PAGE_SIZE of them after the comment whose id is
     * create_time; last_id is the cursor of the next page.
     */
    private Map<String, Object> detail(Store.User me, BackendServer.Request r) {
        Long dynamicId = id(r, "dynamic_id");
        Store.Post post = dynamicId == null ? null : store.post(dynamicId);
        if (post == null) {
            return error(1, "This dynamic has been deleted");
        }
        Long after = id(r, "create_time");
        List<Store.Comment> comments = newestFirst(post.comments);
        int from = 0;
        if (after != null) {
            while (from < comments.size() && comments.get(from).id >= after) {
                from++;
            }
        }
        int end = Math.min(from + PAGE_SIZE, comments.size());
        Map<String, Object> json = postJson(me, post, false);
        json.put("comments", commentsJson(comments.subList(from, end)));
        return ok("dynamic", json, "has_next", end < comments.size(),
                "last_id", end > from ? comments.get(end - 1).id : null);
    }

    private Map<String, Object> comment(Store.User me, BackendServer.Request r) {
        Long dynamicId = id(r, "dynamic_id");
        Store.Post post = dynamicId == null ? null : store.post(dynamicId);
        String content = r.get("content");
        if (post == null) {
            return error(1, "This dynamic has been deleted");
        }
        if (content == null) {
            return error(1, "Please enter a comment");
        }
        Store.Comment comment = store.addComment(post, me.id, content, id(r, "reply_to"));
        return ok("comment_id", comment.id);
    }

    private Map<String, Object> deleteComment(Store.User me, BackendServer.Request r) {
        Long commentId = id(r, "comment_id");
        for (Store.Post post : store.posts()) {
            for (Store.Comment comment : post.comments) {
                if (commentId != null && comment.id == commentId) {
                    if (comment.userId != me.id && post.userId != me.id) {
                        return error(1, "You can only delete your own comments");
                    }
                    post.comments.remove(comment);
                    return ok();
                }
            }
        }
        return error(1, "This comment has been deleted");
    }

    private Map<String, Object> deleteDynamic(Store.User me, BackendServer.Request r) {
        Long dynamicId = id(r, "dynamic_id");
        Store.Post post = dynamicId == null ? null : store.post(dynamicId);
        if (post == null || post.userId != me.id) {
            return error(1, "You can only delete your own dynamics");
        }
        store.posts.remove(post);
        return ok();
    }

    /** type 0 likes, 1 takes the like back (the app sends 0 right after turning its like on). */
    private Map<String, Object> like(Store.User me, BackendServer.Request r) {
        Long dynamicId = id(r, "dynamic_id");
        Store.Post post = dynamicId == null ? null : store.post(dynamicId);
        if (post == null) {
            return error(1, "This dynamic has been deleted");
        }
        if (r.getInt("type", 0) == 0) {
            post.likers.add(me.id);
        } else {
            post.likers.remove(me.id);
        }
        return ok("zan_no", post.likers.size());
    }

    /** The users who liked a post, newest first, after the user whose id is page. */
    private Map<String, Object> likers(BackendServer.Request r) {
        Long dynamicId = id(r, "dynamic_id");
        Store.Post post = dynamicId == null ? null : store.post(dynamicId);
        if (post == null) {
            return error(1, "This dynamic has been deleted");
        }
        List<Long> ids = new ArrayList<Long>(post.likers);
        java.util.Collections.reverse(ids);
        Long after = id(r, "page");
        int from = after == null ? 0 : ids.indexOf(after) + 1;
        List<Object> list = new ArrayList<Object>();
        int end = Math.min(from + PAGE_SIZE * 3, ids.size());
        for (int i = from; i < end; i++) {
            Store.User user = store.get(ids.get(i));
            list.add(map("user_id", user.id, "name", user.name, "vip_level", user.vipLevel));
        }
        return ok("zan_list", list, "has_next", end < ids.size(), "last_id", end > from ? ids.get(end - 1) : null);
    }

    /** Topics named by posts, most used first; page counts from 0. */
    private Map<String, Object> topicList(BackendServer.Request r) {
        int page = Math.max(r.getInt("page", 1), 1);
        final List<Store.Post> posts = store.posts();
        List<String> names = new ArrayList<String>(store.topicNames);
        java.util.Collections.sort(names, new java.util.Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return count(posts, b) - count(posts, a);
            }
        });
        List<Object> list = new ArrayList<Object>();
        int end = Math.min(page * PAGE_SIZE, names.size());
        for (int i = (page - 1) * PAGE_SIZE; i < end; i++) {
            list.add(map("topic_id", store.topicId(names.get(i)), "topic_content", names.get(i), "topic_img", ""));
        }
        return ok("topic_list", list, "has_next", end < names.size(), "page", page);
    }

    private static int count(List<Store.Post> posts, String topic) {
        int count = 0;
        for (Store.Post post : posts) {
            count += post.topics.contains(topic) ? 1 : 0;
        }
        return count;
    }

    /** Stores the file part; file_name is the name publishing refers to it by. */
    private Map<String, Object> upload(BackendServer.Request r) {
        byte[] bytes = r.files.get("file");
        if (bytes == null || bytes.length == 0) {
            return error(1, "Upload failed");
        }
        Store.Upload upload = store.addUpload(r.get("file_name"), bytes);
        upload.width = r.getDouble("width");
        upload.height = r.getDouble("height");
        return ok("video_pic", map("file_name", upload.name, "img_url", upload.path, "img_small_url", upload.path));
    }

    /** type as the app sends it: 0 text, 1 pictures (file_names), 2 video (video_id). */
    private Map<String, Object> publish(Store.User me, BackendServer.Request r) {
        int type = r.getInt("type", 0);
        String content = r.get("content");
        List<Store.Upload> pictures = new ArrayList<Store.Upload>();
        if (type == 1 && r.get("file_names") != null) {
            for (String name : r.get("file_names").split(",")) {
                if (store.uploads.get(name) == null) {
                    return error(1, "Picture not uploaded");
                }
                pictures.add(store.uploads.get(name));
            }
        }
        Store.Upload video = type == 2 ? store.uploads.get(r.get("video_id")) : null;
        if ((type == 1 && pictures.isEmpty()) || (type == 2 && video == null)) {
            return error(1, "Please add a picture or a video");
        }
        if (type == 0 && content == null) {
            return error(1, "Please enter some text");
        }
        Store.Post post = store.newPost(me.id);
        post.type = type == 2 ? 0 : type == 1 ? 1 : 2;
        post.content = content == null ? "" : content;
        post.pictures.addAll(pictures);
        post.video = video;
        if (r.get("topics") != null) {
            for (String topic : r.get("topics").split(",")) {
                post.topics.add(topic);
                store.topicId(topic);
            }
        }
        return ok("msg", "Published", "dynamic", postJson(me, post, true));
    }

    /** A post as parseHome, parseDynamicPage and parseDynamic read it. */
    private Map<String, Object> postJson(Store.User me, Store.Post post, boolean withComments) {
        Store.User author = store.get(post.userId);
        Store.Upload first = post.video != null ? post.video : post.pictures.isEmpty() ? null : post.pictures.get(0);
        List<Object> topics = new ArrayList<Object>();
        for (String topic : post.topics) {
            topics.add(map("topic_id", store.topicId(topic), "topic_content", topic));
        }
        List<Object> likers = new ArrayList<Object>();
        for (Long id : post.likers) {
            likers.add(map("user_id", id, "name", store.get(id).name));
        }
        List<Object> pictures = new ArrayList<Object>();
        for (int i = 0; i < post.pictures.size(); i++) {
            Store.Upload p = post.pictures.get(i);
            pictures.add(map("img_url", p.path, "img_small_url", p.path, "img_width", p.width,
                    "img_height", p.height, "img_idx", i));
        }
        return map("dynamic_id", post.id, "content", post.content, "dynamic_type", post.type,
                "img", first == null ? null : first.path, "img_width", first == null ? null : first.width,
                "img_height", first == null ? null : first.height, "img_list_size", post.pictures.size(),
                "video", post.video == null ? null : post.video.path, "zan_no", post.likers.size(),
                "view_no", 0, "comment_no", post.comments.size(), "is_zan", post.likers.contains(me.id),
                "create_time", Store.format(new Date(post.time), "yyyy-MM-dd HH:mm:ss"),
                "user", map("user_id", author.id, "name", author.name, "sex", author.sex,
                        "age", Store.age(author.birthday), "vip_level", author.vipLevel, "worth_level", 1,
                        "city", author.city, "province", author.province,
                        "hello_step", store.greetingCount(me.id, author.id) > 0 ? 0 : 1),
                "topic", topics, "dynamic_topic", topics, "zan_list", likers, "img_file_list", pictures,
                "comments", withComments ? commentsJson(newestFirst(post.comments)) : null);
    }

    private static List<Store.Comment> newestFirst(List<Store.Comment> comments) {
        List<Store.Comment> list = new ArrayList<Store.Comment>(comments);
        java.util.Collections.reverse(list);
        return list;
    }

    private List<Object> commentsJson(List<Store.Comment> comments) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Comment c : comments) {
            Store.User back = c.backUserId == null ? null : store.get(c.backUserId);
            list.add(map("comment_id", c.id, "user_id", c.userId, "name", store.get(c.userId).name,
                    "content", c.content, "create_time", Store.format(new Date(c.time), "yyyy-MM-dd HH:mm:ss"),
                    "back_user_id", back == null ? null : back.id, "back_user_name", back == null ? null : back.name));
        }
        return list;
    }
}
