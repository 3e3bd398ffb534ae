#!/usr/bin/env bash
# Runs the given command with the backend stand-in (stubs/backend) up on 127.0.0.1:80,
# and stops the stand-in afterwards.
cd "$(dirname "$0")/.." || exit 2
java stubs/backend/BackendStub.java stubs/backend &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  sleep 0.2
done
"$@"
