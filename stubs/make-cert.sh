#!/usr/bin/env bash
# Stand-in for the app's backend server: makes the self-signed certificate of the local stub server
# (stubs/server) for every host the app names, once per OUTDIR.
#   OUTDIR/keystore.p12   key + certificate the server serves (PKCS12, password changeit)
#   OUTDIR/truststore.p12 the certificate alone, for the test JVM's javax.net.ssl.trustStore
#   OUTDIR/hosts          stubs/hosts with the loopback address of this build (127.0.x.y from OUTDIR's path), so
#                         that two builds on one machine can run their servers side by side
# Usage: bash stubs/make-cert.sh OUTDIR
set -euo pipefail
out="${1:?usage: make-cert.sh OUTDIR}"
mkdir -p "$out"
h=$(cd "$out" && pwd | cksum | cut -d' ' -f1)
ip="127.0.$(( h / 256 % 256 )).$(( h % 254 + 1 ))"
sed "s/^127\.0\.0\.1 \([a-z]\)/$ip \1/; s/^$ip localhost/127.0.0.1 localhost/" "$(dirname "$0")/hosts" > "$out/hosts"
pass=changeit
san="dns:www.rentals.example,dns:www.rental-service.example,dns:ticketing.rentals.example,dns:tickets.rentals.example"
san="$san,dns:staging.rentals.example,dns:faq.rentals.example,dns:api.one.rentals.example,dns:api.panoviewer.example"
san="$san,dns:api.brimelor.in,dns:maps.googleapis.com,dns:www.homerentals.example,dns:graph.facebook.com,dns:api.obronex.example,ip:127.0.0.1"
# made again when the list of names changed
if [ -f "$out/keystore.p12" ] && [ -f "$out/truststore.p12" ] && [ "$(cat "$out/names" 2>/dev/null)" = "$san" ]; then
  exit 0
fi
mkdir -p "$out"
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/stub-server.crt"
echo "$san" > "$out/names"
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=www.rentals.example" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/keystore.p12" -storepass "$pass" -keypass "$pass" -noprompt
keytool -exportcert -alias stub-server -keystore "$out/keystore.p12" -storetype PKCS12 -storepass "$pass" \
  -rfc -file "$out/stub-server.crt"
keytool -importcert -alias stub-server -file "$out/stub-server.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass "$pass" -noprompt
echo "stub server certificate: $out/keystore.p12, trusted by $out/truststore.p12 ($out/stub-server.crt)"
