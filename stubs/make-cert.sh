#!/usr/bin/env bash
# Stand-in TLS material for the stand-in API server: a self-signed certificate for localhost
# (keystore, used by the server) and a trust store holding it (used by the client through
# javax.net.ssl.trustStore). Both go to target/ and are never committed.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
[ -f target/stand-in-truststore.p12 ] && exit 0
rm -f target/stand-in-keystore.p12 target/stand-in.crt
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 365 \
    -dname "CN=localhost" -ext "SAN=dns:localhost,ip:127.0.0.1" \
    -keystore target/stand-in-keystore.p12 -storetype PKCS12 -storepass changeit -noprompt
keytool -exportcert -alias stand-in -keystore target/stand-in-keystore.p12 -storepass changeit \
    -file target/stand-in.crt
keytool -importcert -alias stand-in -file target/stand-in.crt \
    -keystore target/stand-in-truststore.p12 -storetype PKCS12 -storepass changeit -noprompt
