# Stand-in for the app's backend server: login, smart-parents videos and watch counts, from data.json.
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

data = json.load(open(sys.argv[1] if sys.argv[1:] else sys.path[0] + "/data.json"))
videos = data["videos"][::-1]
tokens, watched = {}, {}  # token -> phone; phone -> watched video ids


class Handler(BaseHTTPRequestHandler):
    more = False

    def route(self, path, form):
        token = self.headers["token"]
        if (token or "watch" in path) and token not in tokens:
            return 401, "登录已过期"
        seen = watched.setdefault(tokens.get(token), set())
        if path == "/login":
            for user in data["users"]:
                if [user["phone"], user["password"]] == [form["phone"], form["password"]]:
                    tokens[token := secrets.token_hex(8)] = user["phone"]
                    return 0, {"token": token, "card_type": user["card_type"]}
            return 1, "手机号或密码错误"
        if path == "/smart_parents/watch":
            ids = [v["id"] for v in videos if str(v["id"]) == form["video_id"]]
            seen.update(ids)
            return (0, None) if ids else (1, "视频不存在")
        page, media = int(form["page"]), "http://127.0.0.1:18090/media/%s."
        found = [dict(v, id=str(v["id"]), is_watch=int(v["id"] in seen), video_url=media % v["id"] + "mp4",
                      cover_url=media % v["id"] + "png") for v in videos if form["keyword"] in v["title"]]
        self.more = page * 10 < len(found)
        return 0, found[page * 10 - 10:page * 10]

    def do_GET(self):
        url = urlsplit(self.path)
        body = url.query or self.rfile.read(int(self.headers["Content-Length"] or 0)).decode()
        code, payload = self.route(url.path, dict(parse_qsl(body, True)))
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"code": code, "msg": payload if code else "ok", "data": None if code else payload, "has_next": self.more}).encode())

    do_POST = do_GET


ThreadingHTTPServer(("127.0.0.1", 18090), Handler).serve_forever()
