#!/usr/bin/env sh
# Starts the stand-in game with the mod loaded; reads player actions from standard input.
set -e
cd "$(dirname "$0")"
(cd stubs && mvn -B -q install -DskipTests)
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=provided
exec java -javaagent:stubs/target/stubs-1.0.jar -cp "target/classes:$(cat target/classpath.txt)" standin.Launcher
