-- Prosody (Debian package) as the XMPP chat server of runs and tests: plain client connections on
-- 127.0.0.1:5222, one virtual host "localhost" (the catalog's chat service domain), in-band
-- registration so the stand-in backend can create each user's chat account with its token as
-- password. Start: prosody --config stubs/xmpp/prosody.cfg.lua (see stubs/xmpp/start.sh).
run_as_root = true
pidfile = "/tmp/xmppchat-prosody/prosody.pid"
data_path = "/tmp/xmppchat-prosody/data"
certificates = "/tmp/xmppchat-prosody"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "blocklist", "offline", "register", "posix" }
modules_disabled = { "s2s", "tls" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
log = { info = "/tmp/xmppchat-prosody/prosody.log", error = "/tmp/xmppchat-prosody/prosody.err" }

VirtualHost "localhost"
