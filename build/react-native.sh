#!/usr/bin/env bash
# React Native's Android library is served by the npm registry only (react-native@0.59.10 carries it
# in android/, laid out as a Maven repository). Puts it into the local Maven repository once, so the
# pom can name com.facebook.react:react-native:0.59.10 like any other AAR.
set -euo pipefail
ver=0.59.10
dest="$HOME/.m2/repository/com/facebook/react/react-native/$ver/react-native-$ver.aar"
[ -f "$dest" ] && exit 0
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack --silent "react-native@$ver" >/dev/null && tar xzf "react-native-$ver.tgz" package/android)
dir="$tmp/package/android/com/facebook/react/react-native/$ver"
mvn -q -B install:install-file -Dfile="$dir/react-native-$ver.aar" -DpomFile="$dir/react-native-$ver.pom" -Dpackaging=aar
