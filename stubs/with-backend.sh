#!/usr/bin/env bash
# Runs the given command with the backend stand-in (stubs/backend) up on 127.0.0.1:80 and
# :443, and stops the stand-in afterwards. The stand-in's HTTPS key is made new for each run in
# target/backend-tls, beside the trust store that the tests' JVM uses (set in the pom).
cd "$(dirname "$0")/.." || exit 2
tls=target/backend-tls
rm -rf $tls && mkdir -p $tls
keytool -genkeypair -keystore $tls/backend.p12 -storepass changeit -alias backend -keyalg RSA \
  -validity 7 -dname CN=www.backend-service.example -ext SAN=dns:www.backend-service.example 2>/dev/null
keytool -exportcert -keystore $tls/backend.p12 -storepass changeit -alias backend -file $tls/backend.crt 2>/dev/null
keytool -importcert -noprompt -keystore $tls/truststore.p12 -storepass changeit -alias backend -file $tls/backend.crt 2>/dev/null
java stubs/backend/BackendStub.java stubs/backend $tls/backend.p12 &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  sleep 0.2
done
"$@"
