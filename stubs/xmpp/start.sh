#!/usr/bin/env bash
# Starts Debian's prosody with stubs/xmpp/prosody.cfg.lua in the background (installs it if
# missing) and waits until 127.0.0.1:5222 accepts connections.
set -e
command -v prosody >/dev/null || DEBIAN_FRONTEND=noninteractive apt-get install -y prosody >/dev/null
mkdir -p /tmp/xmppchat-prosody/data
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
if ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
  nohup prosody -F --config "$cfg" > /tmp/xmppchat-prosody/stdout.log 2>&1 &
  for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 0.2; done
fi
(exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null || { echo "prosody did not start"; cat /tmp/xmppchat-prosody/*.log /tmp/xmppchat-prosody/*.err 2>/dev/null; exit 1; }
