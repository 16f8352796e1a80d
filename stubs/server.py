#!/usr/bin/env python3
"""Stand-in for the app's server, which cannot be had here.

It serves, on https port 443 of this machine, the calls the app makes under /vp_dashend/public/:
log in, projects, register, evidence of an entry, and new progress entries. Its state starts from
data.json beside it and lives in memory. It uses the certificate that the build makes
(target/test-tls/server.p12, for api.example and api.vpdashboard.example); the app's JVM reaches it
through the build's hosts file and trust store.

    python3 stubs/server.py [command ...]

With a command, it runs that command once it listens, and stops when the command ends.
"""
import copy
import json
import os
import secrets
import ssl
import subprocess
import sys
import tempfile
import threading
from datetime import datetime, timezone
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
KEYSTORE = os.path.join(HERE, "..", "target", "test-tls", "server.p12")
PREFIX = "/vp_dashend/public/"
REGISTER_FIELDS = ["full_name", "email", "id_number", "cell_no", "dob", "gender", "company", "password"]

with open(os.path.join(HERE, "data.json")) as f:
    state = json.load(f)
sessions = {}
lock = threading.Lock()


def find_user(email, password):
    for user in state["users"]:
        if user["email"] == email and user["password"] == password:
            return user
    return None


def public_user(user):
    return {key: user[key] for key in ("id", "name", "email", "department")}


def milestones():
    for project in state["projects"]:
        yield from project["mile_stones"]


def entries():
    for milestone in milestones():
        yield from milestone["project_progresses"]


def projects_json():
    users = {user["id"]: user for user in state["users"]}
    out = copy.deepcopy(state["projects"])
    for project in out:
        owner = users.get(project.pop("custodian_id", None))
        if owner:
            project["custodian"] = {"projectowner": {"name": owner["name"], "department": owner["department"]}}
    return out


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, cookie=None):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        if cookie:
            self.send_header("Set-Cookie", cookie)
        self.end_headers()
        self.wfile.write(data)

    def session_user(self):
        cookie = SimpleCookie(self.headers.get("Cookie", ""))
        return sessions.get(cookie["sid"].value) if "sid" in cookie else None

    def form(self):
        length = int(self.headers.get("Content-Length", 0))
        fields = parse_qs(self.rfile.read(length).decode(), keep_blank_values=True)
        return {key: values[0] for key, values in fields.items()}

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path[len(PREFIX):] if url.path.startswith(PREFIX) else None
        with lock:
            if path == "projectowner/projects":
                if self.session_user() is None:
                    return self.reply(203, {"error": "Session expired"})
                return self.reply(200, projects_json())
            if path == "projectowner/milestone/progress":
                wanted = parse_qs(url.query).get("progress", [""])[0]
                for entry in entries():
                    if str(entry["id"]) == wanted:
                        return self.reply(200, {"evidence": entry.get("evidence") or ""})
                return self.reply(404, {"error": "No such progress entry"})
        self.reply(404, {"error": "Not found"})

    def do_POST(self):
        path = self.path[len(PREFIX):] if self.path.startswith(PREFIX) else None
        form = self.form()
        with lock:
            if path == "projectowner/auth":
                user = find_user(form.get("email", ""), form.get("password", ""))
                if user is None:
                    return self.reply(401, {"error": "Invalid credentials"})
                sid = secrets.token_hex(16)
                sessions[sid] = user["id"]
                return self.reply(200, public_user(user), "sid=%s; Path=/; HttpOnly" % sid)
            if path == "register":
                if any(not form.get(field, "").strip() for field in REGISTER_FIELDS):
                    return self.reply(422, {"error": "All fields are required"})
                state["users"].append({"id": max(u["id"] for u in state["users"]) + 1, "name": form["full_name"],
                                       "email": form["email"], "password": form["password"],
                                       "department": {"name": form["company"]}})
                return self.reply(200, {"data": "saved"})
            if path == "milestone/progress":
                if self.session_user() is None:
                    return self.reply(203, {"error": "Session expired"})
                milestone = next((m for m in milestones() if str(m["id"]) == form.get("milestone")), None)
                if milestone is None:
                    return self.reply(404, {"error": "No such milestone"})
                now = datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%fZ")
                milestone["project_progresses"].append({
                    "id": max([e["id"] for e in entries()] + [0]) + 1,
                    "progress": float(form.get("progress") or 0), "accepted": "0", "rejected": "0",
                    "created_at": now, "description": form.get("description", ""),
                    "challenges": form.get("challenges", ""),
                    "file_name": "uploads/" + form["file"] if form.get("file") else None,
                    "evidence": form.get("evidence") or form.get("file_base64") or ""})
                return self.reply(200, {"data": "saved"})
        self.reply(404, {"error": "Not found"})


def main():
    pem = os.path.join(tempfile.mkdtemp(), "server.pem")
    # Python's ssl reads PEM: the build's PKCS12 key store is converted once at start.
    subprocess.run(["openssl", "pkcs12", "-in", KEYSTORE, "-nodes", "-passin", "pass:changeit", "-out", pem],
                   check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(pem)
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("stand-in server on https://127.0.0.1:443" + PREFIX, flush=True)
    if len(sys.argv) == 1:
        server.serve_forever()
        return 0
    threading.Thread(target=server.serve_forever, daemon=True).start()
    return subprocess.run(sys.argv[1:]).returncode


if __name__ == "__main__":
    sys.exit(main())
