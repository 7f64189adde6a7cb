#!/usr/bin/env bash
# Runs the program (app.Main) against the stand-ins, after the test command: makes the stand-in
# certificate, starts the stand-in API server with version 14 on a free port, runs app.Main with
# the settings pointing at it, the stand-in reader registered and stubs/dumps/ultralight-ev1-45-pages.hex
# as the card, then stops the server. JavaFX runs headless (Monocle, from the test classpath).
# Usage: bash stubs/run.sh USER_ID LICENSE_KEY
set -e
cd "$(dirname "$0")/.."
bash stubs/make-cert.sh
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt > /dev/null
CP="target/classes:target/test-classes:$(cat target/classpath.txt)"
java -cp "$CP" stubs.api.ApiStandInServer 0 14 target/stand-in-keystore.p12 changeit > target/stand-in-server.log &
SERVER=$!
trap 'kill $SERVER' EXIT
until grep -q "^Stand-in API server" target/stand-in-server.log; do sleep 0.2; done
URL=$(sed -n 's/^Stand-in API server on \(https:[^ ]*\),.*/\1/p' target/stand-in-server.log)
java -cp "$CP" \
    -Dlicensing.url="${URL}ntkbc/api/licensing/" -Dlicensing.cache.url="${URL}ntkbc/api/licensing/" \
    -Dversion.url="${URL}ntgui/api/version-v2/" \
    -Djavax.net.ssl.trustStore=target/stand-in-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -Djava.security.properties=stubs/stand-in-reader.security -Djavax.smartcardio.TerminalFactory.DefaultType=StandIn \
    -Dstubs.reader.dump=stubs/dumps/ultralight-ev1-45-pages.hex \
    -Dglass.platform=Monocle -Dmonocle.platform=Headless -Dprism.order=sw -Djava.awt.headless=true \
    app.Main "$@"
