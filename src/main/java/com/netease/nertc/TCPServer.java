package com.netease.nertc;

import android.os.Build;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class TCPServer {

    private static TCPServer sInstance;

    public static TCPServer shareInstance() {
        if (sInstance == null) {
            synchronized (TCPServer.class) {
                if (sInstance == null) {
                    sInstance = new TCPServer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Bounds how long select blocks, so a stop call is noticed within about 3 seconds even when
     * there is no traffic.
     */
    private static final int TIMEOUT = 3000;   //选择器调用select方法的超时时间
    private Thread thread = null;
    /**
     * volatile because stop writes it from another thread while serve's loop reads it.
     */
    private volatile boolean running = true;

    private static final String TAG = "TCPServer";
    /**
     * Holds one read of at most 1024 bytes and is used only from the selector thread. A longer
     * message, such as 1500 bytes, can reach the module as separate events of 1024 and 476 bytes.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(1024);// 接收客户端信息。
    private Selector selector;

    private static String getTag(int port) {
        return "[" + port + "]";
    }

    private void serve(int port, NERtcModule module) throws IOException {

        ServerSocketChannel serverSocketChannel = ServerSocketChannel.open(); //打开服务器套接字通道
        serverSocketChannel.configureBlocking(false);// 服务器配置为非阻塞

        ServerSocket serverSocket = serverSocketChannel.socket();
        serverSocket.bind(new InetSocketAddress("127.0.0.1", port)); // 绑定服务器监听(本地)：只侦听本机回环地址，其他主机连不上。
        selector = Selector.open();
        serverSocketChannel.register(selector, SelectionKey.OP_ACCEPT);// 注册到 通道 和 多路复用器selector上
        NERtcLogger.i(TAG, getTag(port) + "ready");// 初始化完毕。
        while (running) {
            // A return of zero means the timeout passed with nothing ready; looping back re-checks
            // running.
            if (selector.select(TIMEOUT) == 0) {// 查询已经就绪的通道操作
                NERtcLogger.i(TAG, getTag(port) + "wait...");
                continue;
            }
            Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();//继续向下执行
            while (iterator.hasNext()) {
                SelectionKey key = iterator.next();
                if (!key.isValid()) {
                    continue;
                }
                if (key.isAcceptable()) {
                    accept(key);
                } // 若选择键的IO事件是“连接就绪”事件

                if (key.isReadable()){//若选择键的IO事件是“可读”事件，读取数据
                    read(key,module);
                }
                // 这里 需要 手动 从 selectedKeys中删除 当前的 key
                iterator.remove();
            }
        }
        // selector.keys includes the server channel as well as every client channel, so all of
        // them are closed before the map is emptied.
        for (SelectionKey key : selector.keys()) {
            key.channel().close(); // 关闭仍连着的客户端
        }
        socketChannelMap.clear();
        serverSocketChannel.close();
        selector.close();
    }


    public void start(NERtcModule module) {
        // socket连接必须新建子线程不能阻塞主线程
        running = true;
        final int port = 50001;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NERtcLogger.i(TAG, getTag(port) + "start");
                    serve(port,module);
                    NERtcLogger.i(TAG, getTag(port) + "exit");
                } catch (IOException e) {
                    e.printStackTrace();
                    NERtcLogger.i(TAG, getTag(port) + "IOException:" + e.toString());
                }
            }
        });
        thread.setName("remote slave " + port);
        thread.start();
    }

/**
 * Only clients that have delivered at least one non-empty read appear here. A client that is
 * connected but has not sent anything has no entry, so sendMessage to its UUID throws.
 */
private final Map<String,SocketChannel> socketChannelMap = Collections.synchronizedMap(new HashMap<>());//存放所有已连上的socket

    public SocketChannel getSocketChannel(String uuid) {
        return socketChannelMap.get(uuid);
    }
    /**
     * The UUID is attached to the selection key rather than put in the map; read later recovers it
     * through attachment.
     */
    public void accept(SelectionKey key) throws IOException {
        ServerSocketChannel server = (ServerSocketChannel) key.channel();
        // 获得和客户端连接的通道
        SocketChannel channel = server.accept();
        channel.configureBlocking(false);
        // 给每个客户端（socket）分配唯一标识
        String uuid = UUID.randomUUID().toString();
        // 客户端（socket）连接到服务器之后，就可以register，并且attache一个唯一标识uuid
        channel.register(selector, SelectionKey.OP_READ, uuid);
        // SocketChannel.getLocalAddress needs API level 24, so this log line is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NERtcLogger.i(TAG,"成功链接到客户端, uuid: "+uuid+", localAddress: "+server.getLocalAddress());
        }
    }

    public void read(SelectionKey key,NERtcModule module) throws IOException {
        // 服务器可读取消息：得到事件发生的Socket通道
        SocketChannel channel = (SocketChannel) key.channel();
        String uuid = (String) key.attachment();// 获取来自不同socket的唯一标识uuid
        readBuffer.clear();// 重置缓冲
        int count;
        try {
          // A read error cancels the key and closes the channel, so the selector stops reporting
          // that channel.
          count = channel.read(readBuffer);
        } catch (Exception e) {
            key.cancel();
            channel.close();
            socketChannelMap.remove(uuid);
            return;
        }
        // A read of zero bytes matches neither branch and is ignored. The message text is decoded
        // with the platform default charset.
        if (count > 0) {
            // 将缓冲区可读字节数组复制到新建的数组中
            String msg = new String(readBuffer.array(), 0, count);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NERtcLogger.i(TAG,"00 收到客户端 "+channel.getLocalAddress()+" 信息:"+msg);
            }
            Socket  socket = channel.socket();
            NERtcLogger.i(TAG,"11 收到客户端 "+socket.getInetAddress()+" 信息:"+msg);
            NERtcLogger.i(TAG,"22 收到客户端 "+socket.getLocalAddress()+" 信息:"+msg);
            NERtcLogger.i(TAG,"uuid: "+uuid);
            // The channel is recorded on the first message only; later messages find it already
            // present.
            if (socketChannelMap.get(uuid) == null) {
                socketChannelMap.put(uuid,channel);
            }
            // 通知模块发送事件，uuid 与 SocketChannel 一一对应
            module.sendEvent("TCPMessageFromeClient",msg,uuid);
        } else if (count < 0) {
            // 客户端已断开，关闭通道，避免选择器反复返回可读
            key.cancel();
            channel.close();
            socketChannelMap.remove(uuid);
        }

    }
    /**
     * Throws at once for an unknown UUID. The write runs on a new thread for each call, so the
     * caller does not block, and a write failure is only printed, not reported back. The write
     * loop repeats because a non-blocking write may send only part of the buffer.
     */
    public void sendMessage(String message,String uuid) throws IOException {
        NERtcLogger.i(TAG,"sendMessage, uuid: "+uuid+", message: "+message);
        SocketChannel socketChannel = socketChannelMap.get(uuid);
        if (socketChannel == null) {
            throw new IOException("no client with uuid " + uuid);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer buffer = ByteBuffer.wrap(message.getBytes());
                try {
                    while (buffer.hasRemaining()) {
                        socketChannel.write(buffer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * Only sets the flag. The serve thread ends once its current select returns, which takes at
     * most about TIMEOUT.
     */
    public void stop() {
        if (thread != null) {
            running = false;
        }
    }


}
