#!/bin/sh
# Makes what the update tests serve, in target/update: APKs padded past 5 MB with a stored
# entry (the same versionCode as the app, a higher one, another package) and a key store for
# cdn.vendor.example.
set -e
FR=/usr/share/android-framework-res/framework-res.apk
out=target/update
rm -rf "$out" && mkdir -p "$out/assets"
head -c 5100000 /dev/zero > "$out/assets/padding.bin"
apk() { aapt package -f -0 bin -M src/test/update/AndroidManifest.xml -I "$FR" -A "$out/assets" "$@"; }
apk --version-code 1 -F "$out/same.apk"
apk --version-code 2 -F "$out/newer.apk"
apk --version-code 2 --rename-manifest-package uk.bribezo.other -F "$out/other.apk"
for f in same newer other; do test -s "$out/$f.apk"; done
keytool -genkeypair -alias vendor -keyalg RSA -keysize 2048 -validity 30 \
  -dname CN=cdn.vendor.example -ext SAN=dns:cdn.vendor.example \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit 2>/dev/null
test -s "$out/server.p12"
