/*
 * A Volley string request that signs itself whenever its headers are read. getHeaders copies the
 * request parameters and creates a random nonce, a seconds timestamp, a secret id and the method
 * name. sign merges these into a key-sorted map, joins it as key=value pairs with & and stores the
 * HMAC-SHA256 Base64 result. The five values are returned as HTTP headers.
 */
package com.eltavo.d.api;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignedRequest extends StringRequest {
    private final HashMap<String, String> params;

    public SignedRequest(int method, String url, Response.Listener<String> listener,HashMap<String, String> params,Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    public void sign( Map<String, String> headerMap,Map<String, String> parameterMap) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {

        TreeMap<String, Object> params = new TreeMap<String, Object>(); // 保存参数
        for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
            // Null or empty parameter values are left out of the signed text.
            if (entry.getValue() != null && !entry.getValue().equals("")) {
                params.put(entry.getKey(),entry.getValue());
            }

        }

        // These four are put after the parameters, so a parameter with one of their names is
        // overwritten by the header value.
        params.put("Nonce", headerMap.get("Nonce"));
        params.put("Timestamp", headerMap.get("Timestamp"));
        params.put("SecretId", headerMap.get("SecretId"));
        params.put("SignatureMethod", headerMap.get("SignatureMethod"));

        // 排序
        String plainText = canonicalize(params);

        // 计算签名
        headerMap.put("Signature", hmacBase64(plainText, "YOUR_SECRET_KEY", "HmacSHA256"));
        params.put("Signature", headerMap.get("Signature"));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> headerMap = new HashMap<String, String>();
        Map<String, String> parameterMap = new HashMap<String, String>();
        for (String name:params.keySet()){
            parameterMap.put(name,params.get(name));
        }
        // 初始化
        headerMap.put("Nonce", String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
        // Nonce and timestamp are regenerated on every getHeaders call, so each call produces a
        // different signature.
        headerMap.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        headerMap.put("SecretId", "YOUR_SECRET_ID");
        headerMap.put("SignatureMethod", "HmacSHA256");

        // If signing throws, the stack trace is printed and an empty map is returned, because
        // headers is filled only after sign succeeds.
        try {
             sign(headerMap,parameterMap);
             headers.put("Nonce",headerMap.get("Nonce"));
             headers.put("Timestamp",headerMap.get("Timestamp"));
             headers.put("SecretId",headerMap.get("SecretId"));
             headers.put("SignatureMethod",headerMap.get("SignatureMethod"));
             headers.put("Signature",headerMap.get("Signature"));



        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * 对参数进行排序，用 & 拼接成字符串
     */
    public static String canonicalize(TreeMap<String, Object> params) {
        StringBuilder plainText = new StringBuilder();
        // TreeMap iterates in ascending key order, so {b=2, a=1} becomes "a=1&b=2". The final
        // substring drops the trailing &, so the map needs at least one entry and no null values.
        for (String key : params.keySet()) { // 参数排序
            Object value = params.get(key);
            plainText.append(key).append("=").append(value.toString()).append("&");
        }
        return plainText.toString().substring(0,plainText.length()-1);
    }

    /**
     * 使用加密算法，并进行base64编码
     */
    public static String hmacBase64(String plainText, String secretKey, String algorithm)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(algorithm);
        // The key spec reuses the Mac's own algorithm name; NO_WRAP keeps the Base64 output on one
        // line so it fits in a header value.
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), mac.getAlgorithm()));
        return Base64.encodeToString(mac.doFinal(plainText.getBytes("UTF-8")),Base64.NO_WRAP);
    }
}
