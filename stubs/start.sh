#!/usr/bin/env bash
# The start: the stand-in API server (stubs/apiserver, seeded from stubs/apiserver/data.json) on
# 127.0.0.1, then the app from its launcher under Robolectric with api.base pointing at the server.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8090}
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP=target/test-classes:target/classes:$(cat target/classpath.txt)
java -cp "$CP" apiserver.ApiServer "$PORT" stubs/apiserver/data.json &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.2; done
java -cp "$CP" -Dapi.base="http://127.0.0.1:$PORT" -Drobolectric.usePreinstrumentedJars=false \
    org.junit.runner.JUnitCore com.jalbetia.spokesman.StartApp
