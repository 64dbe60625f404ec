/*
 * Wraps a three-part Base64URL JWS object and exposes its payload as a JWTClaimsSet. n checks that
 * the string yields exactly three parts before constructing, and m fails with a ParseException
 * rather than returning null when no JSON object is available.
 */
package com.nimbusds.jwt;

import com.nimbusds.jose.JOSEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.util.Base64URL;

import java.text.ParseException;

import net.minidev.json.JSONObject;

public class b extends JWSObject {

    private static final long serialVersionUID = 1L;

    //~ Constructors ======================================================================================================
    public b(Base64URL header, Base64URL payload, Base64URL signature) throws ParseException {
        super(header, payload, signature);
    }

    //~ Methods ===========================================================================================================
    public static b n(String s) throws ParseException {
        Base64URL[] parts = JOSEObject.e(s);
        // Any other count, such as two or four parts, is rejected at offset 0 before any object is
        // built.
        if (parts.length != 3) {
            throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
        }
        return (new b(parts[0], parts[1], parts[2]));
    }

    public JWTClaimsSet m() throws ParseException {
        JSONObject jsonObject = b().b();
        // A null result from b().b() means the payload gave no JSON object, so parsing stops here
        // instead of handing null to JWTClaimsSet.f.
        if (jsonObject == null) {
            throw new ParseException("Payload of JWS object is not a valid JSON object", 0);
        }
        return JWTClaimsSet.f(jsonObject);
    }

}
