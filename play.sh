#!/bin/sh
# Builds the MIDlet suite if needed, starts the score server stand-in (stubs/ScoreServer.java)
# and opens the game in MicroEmulator's window. The game's server URLs reach the stand-in
# through the JVM's proxy setting. Closing the window stops both.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8090}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -DincludeScope=runtime
java -cp target/toilet-m2.jar ScoreServer "$PORT" &
trap 'kill $! 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "target/toilet-m2.jar:$(cat target/classpath.txt)" org.microemu.app.Main ToiletM2
