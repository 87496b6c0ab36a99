# Stand-in for the app's backend server: login, the smart-parents list and its watch count, from data.json.
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

data = json.load(open(sys.argv[1] if sys.argv[1:] else sys.path[0] + "/data.json"))
videos = sorted(data.get("videos", []), key=lambda v: -v["id"])
tokens, watched = {}, {}  # token -> phone; phone -> watched video ids


class Handler(BaseHTTPRequestHandler):
    def route(self, path, form):
        token = self.headers["token"]
        if (token or "watch" in path) and token not in tokens:
            return 401, "登录已过期"
        seen = watched.setdefault(tokens.get(token), set())
        if path == "/login":
            for user in data.get("users", []):
                if [user["phone"], user["password"]] == [form["phone"], form["password"]]:
                    tokens[token := secrets.token_hex(8)] = user["phone"]
                    return 0, {"token": token, "card_type": user["card_type"]}
            return 1, "手机号或密码错误"
        if path == "/smart_parents/watch":
            ids = [v["id"] for v in videos if str(v["id"]) == form["video_id"]]
            seen.update(ids)
            return (0, None) if ids else (1, "视频不存在")
        page, url = int(form["page"]), "http://127.0.0.1:18090/media/%d."
        found = [dict(v, id=str(v["id"]), is_watch=int(v["id"] in seen), video_url=url % v["id"] + "mp4",
                      cover_url=url % v["id"] + "png") for v in videos if form["keyword"] in v["title"]]
        return 0, {"list": found[page * 10 - 10:page * 10], "has_next": page * 10 < len(found)}

    def answer(self, path, form):
        code, payload = self.route(path, dict(parse_qsl(form, True)))
        body = json.dumps({"code": code, "msg": payload if code else "ok", "data": None if code else payload}).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer(*urlsplit(self.path)[2:4])

    def do_POST(self):
        self.answer(self.path, self.rfile.read(int(self.headers["Content-Length"])).decode())


ThreadingHTTPServer(("127.0.0.1", 18090), Handler).serve_forever()
