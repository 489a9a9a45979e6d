/*
 * Implements the per-host probe as a plain TCP exchange. It connects with a short timeout and
 * writes a request string. It then reads lines until the peer closes the stream and parses the
 * joined text as a Response<Box> with fastjson. Any I/O or parse failure returns null, which the
 * scan loop treats as no device at that address.
 */
package com.talsaria.wangfeng.wifimanage.net.scan;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.talsaria.wangfeng.wifimanage.bean.Box;
import com.talsaria.wangfeng.wifimanage.bean.Response;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketIpScanner extends IpScanner {

    public static final String SOCKET_TAG = SocketIpScanner.class.getSimpleName();

    public SocketIpScanner(ScanCallback callback) {
        super(callback);
    }

    @Override
    Response<Box> probe(String ip, int port) {
        Socket socket = null;
        DataOutputStream out = null;
        InputStreamReader is = null;
        try {
            socket = new Socket();
            // The 100 ms connect limit keeps a sweep of 256 silent hosts to about 26 seconds.
            // Hosts that accept the connection can add up to the read timeout each.
            socket.connect(new InetSocketAddress(ip, port), 100);
            // 读取超时: 接受连接却不应答的主机不会让扫描一直等下去
            socket.setSoTimeout(1000);
            //给服务器发送消息
            PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
            writer.write("/GetBox");
            writer.flush();
            is = new InputStreamReader(socket.getInputStream());
            BufferedReader br = new BufferedReader(is);
            StringBuffer sb = new StringBuffer();
            String line;
            // Reading ends only at end of stream. If the read timeout fires first, it throws an
            // IOException, which lands in the catch and discards anything already read. The peer
            // must therefore close its side after replying.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            Log.i(SOCKET_TAG, "connect: " + ip + "连接成功---" + sb.toString());
            // The loop drops line breaks, which does not matter to JSON. Malformed text throws
            // JSONException, and the probe returns null.
            return JSON.parseObject(sb.toString(), new TypeReference<Response<Box>>() {
            });
        } catch (IOException e) {
            Log.w(SOCKET_TAG, "connect: " + ip + e.getMessage());
            return null;
        } catch (JSONException e) {
            Log.w(SOCKET_TAG, "connect: " + e.getMessage());
            return null;
        } finally {
            // Closing the reader also closes the socket's input stream. socket.close still runs
            // afterwards and releases the connection when the reader was never created.
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
