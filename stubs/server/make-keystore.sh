# Stand-in test server for the app's servers: makes its TLS key store and the trust store the app's JVM uses.
# Usage: bash stubs/server/make-keystore.sh [OUT_DIR]   (default: target/stub-tls in the repository root)
# Writes OUT_DIR/stub-server.p12 (server key, alias "stubserver") and OUT_DIR/stub-truststore.p12
# (its certificate as a trusted entry), both PKCS12 with password "changeit". The certificate is
# self-signed for CN=127.0.0.1 with subjectAltName IP:127.0.0.1 and DNS:localhost.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
OUT="${1:-$ROOT/target/stub-tls}"
PASS=changeit
KEYTOOL="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"
mkdir -p "$OUT"
rm -f "$OUT/stub-server.p12" "$OUT/stub-truststore.p12" "$OUT/stub-server.crt"
"$KEYTOOL" -genkeypair -noprompt -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=127.0.0.1, O=Stub Server" -ext "SAN=ip:127.0.0.1,dns:localhost" \
  -storetype PKCS12 -keystore "$OUT/stub-server.p12" -storepass "$PASS" -keypass "$PASS"
"$KEYTOOL" -exportcert -rfc -alias stubserver -keystore "$OUT/stub-server.p12" -storepass "$PASS" \
  -file "$OUT/stub-server.crt"
"$KEYTOOL" -importcert -noprompt -alias stubserver -file "$OUT/stub-server.crt" \
  -storetype PKCS12 -keystore "$OUT/stub-truststore.p12" -storepass "$PASS"
echo "key store:   $OUT/stub-server.p12"
echo "trust store: $OUT/stub-truststore.p12"
