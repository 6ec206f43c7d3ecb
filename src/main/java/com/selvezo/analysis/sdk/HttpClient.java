/*
 * Sends a GET or POST request over HttpURLConnection with UTF-8 text and 12-second connect and
 * read timeouts, then reads the body line by line into a buffer and returns it as one string. A
 * status other than 200, or any exception, is handed to AgentLog, which writes only when
 * SdkConfig.debug is on, and never reaches the caller. The caller then gets an empty string, or on
 * a failure during the read, the lines gathered so far. The two methods share no state, and each
 * one opens, uses and closes its own connection.
 */
package com.selvezo.analysis.sdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpClient {
    /**
     * get方式请求页面的方法
     *
     * @param urlString 请求地址
     * @return 返回字符串
     */
    public static String httpGet(String urlString) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedReader reader = null;
        // The buffer starts at 20 characters and grows as lines are appended. The finally block
        // trims it, so a failed request still returns a valid string.
        StringBuffer sb = new StringBuffer(20);
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "text/html; charset=UTF-8");
            // 设定请求的方法为"GET"，默认是GET
            conn.setRequestMethod("GET");
            // 设定请求参数的编码格式
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置请求籍超时时间
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            // 连接 抛出异常
            conn.connect();
            // 获取http response code;
            int statusCode = conn.getResponseCode();
            // Only 200 is read. Any other code, such as 204 or 301, logs the code and returns an
            // empty string.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                AgentLog.trace("HTTP请求状态异常：" + statusCode);
            } else {
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in,
                        "UTF-8"));
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                String lines = reader.readLine();
                while (lines != null) {
                    sb.append(lines);
                    lines = reader.readLine();
                }
            }
        } catch (Exception e) {
            // This catches every Exception, including a malformed URL and a timeout after 12000
            // ms. The caller cannot tell a failure from an empty body.
            AgentLog.error(e);
        } finally {
            // Closing the reader also closes the stream it wraps, so closing in afterwards repeats
            // it. Close errors are swallowed so that disconnect still runs.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            sb.trimToSize();
        }
        return sb.toString();
    }

    /**
     * post方式请求页面的方法
     *
     * @param urlString 请求地址
     * @param postData  上传的数据
     * @return 返回字符串
     */
    public static String httpPost(String urlString, String postData) {

        URL reqUrl = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedReader reader = null;
        BufferedWriter bw = null;
        StringBuffer sb = new StringBuffer(20);

        try {
            reqUrl = new URL(urlString);
            conn = (HttpURLConnection) reqUrl.openConnection();
            // The header declares text/html whatever postData holds.
            conn.setRequestProperty("Content-type", "text/html; charset=UTF-8");
            // 设定请求的方法为"POST"，默认是GET
            conn.setRequestMethod("POST");
            // 设置参数的编码为UTF-8
            conn.setRequestProperty("Charset", "UTF-8");
            // 设定请求是否可以做为请求的输出流
            conn.setDoOutput(true);
            // 设定请求是否可以做为请求的输入流
            conn.setDoInput(true);
            // 设置是否使用缓存
            conn.setUseCaches(false);
            // 设置请求超时时间
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            // 连接抛出异常
            conn.connect();

            // The body is written only after connect. It is closed before getResponseCode, so the
            // full request is sent before the status is read. A null postData throws here, and the
            // method returns "".
            bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            // 将请求记录写送出
            bw.write(postData);
            bw.flush();
            bw.close();

            // 获取http response code;
            int statusCode = conn.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                AgentLog.trace("HTTP请求状态异常：" + statusCode);
            } else {
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in,
                        "UTF-8"));
                String lines = reader.readLine();
                while (lines != null) {
                    sb.append(lines);
                    lines = reader.readLine();
                }
            }
        } catch (Exception e) {
            AgentLog.error(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            // Needed only when an exception skips the close at 176. Closing an already closed
            // BufferedWriter has no effect.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            sb.trimToSize();
        }
        return sb.toString();
    }
}
