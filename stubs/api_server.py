# Stand-in for the app's backend server: login, the smart-parents list and its watch count, from data.json.
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

data = json.load(open(sys.argv[1] if sys.argv[1:] else sys.path[0] + "/data.json", encoding="utf-8"))
tokens, watched = {}, {}  # token -> phone; phone -> ids of the videos watched


class Handler(BaseHTTPRequestHandler):
    def route(self, path, form):
        token = self.headers["token"]
        if (token or path == "/smart_parents/watch") and token not in tokens:
            return 401, "登录已过期，请重新登录", None
        seen = watched.setdefault(tokens.get(token), set())
        if path == "/login":
            for u in data.get("users", []):
                if (u["phone"], u["password"]) == (form.get("phone"), form.get("password")):
                    token = secrets.token_hex(16)
                    tokens[token] = u["phone"]
                    return 0, "ok", {"token": token, "card_type": u["card_type"]}
            return 1, "手机号或密码错误", None
        videos = sorted(data.get("videos", []), key=lambda v: -v["id"])
        if path == "/smart_parents/watch":
            ids = {v["id"] for v in videos if str(v["id"]) == form.get("video_id")}
            seen |= ids
            return (0, "ok", None) if ids else (2, "视频不存在", None)
        page = int(form["page"])
        found = [v for v in videos if form.get("keyword", "") in v["title"]]
        url = "http://127.0.0.1:18090/media/%d."
        return 0, "ok", {"has_next": page * 10 < len(found), "list": [
            {"id": str(v["id"]), "title": v["title"], "is_watch": int(v["id"] in seen),
             "video_url": url % v["id"] + "mp4", "cover_url": url % v["id"] + "png"} for v in found[page * 10 - 10:page * 10]]}

    def answer(self, path, form):
        code, msg, payload = self.route(path, dict(parse_qsl(form)))
        body = json.dumps({"code": code, "msg": msg, "data": payload}).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        self.answer(url.path, url.query)

    def do_POST(self):
        self.answer(self.path, self.rfile.read(int(self.headers["Content-Length"])).decode())


ThreadingHTTPServer(("127.0.0.1", 18090), Handler).serve_forever()
