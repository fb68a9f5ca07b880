/*
 * Turns packets into frames on one transport, runs each through an exchange on that transport's
 * executor slot 0 and blocks until the Response arrives. That slot is a single-thread executor, so
 * commands on the same transport run one at a time in submission order. Each reply becomes a JSON
 * string: the parser's output, a boolean built from the response state when the payload is empty,
 * or {"value":false} when no response came back.
 */
package com.melnonex.sdk.device.comm;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.BytePair;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.Response;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;
import com.velraria.sdk.net.session.machine.ParallelExchange;
import com.velraria.sdk.net.session.machine.impl.ParallelExchangeImpl;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;
import com.pos.sdk.hub.util.SequenceGenerator;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class CommandSender {
    private final Transport channel;

    public CommandSender(Transport channel) {
        this.channel = channel;
    }

    /**
     * Interruption, a failure thrown inside the exchange or cancellation each print a trace and
     * leave response null. Every public method turns that null into {"value":false}. The assert
     * only acts when assertions are enabled.
     */
    private Response submitCommand(ParallelExchange exchange)
    {
        ExecutorRegistry sm = ExecutorRegistry.getInstance();
        ThreadPoolExecutor executor = sm.getExecutor(channel, ExecutorRegistry.CHANNEL_INDEX);
        Future future = executor.submit(exchange);
        Response response = null;

        try {
            response = (Response)future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            e.printStackTrace();
        }
        assert response != null;
        return response;
    }

    /**
     * Builds a frame from the transport alone, with no sequence, body or header. It returns the
     * reply's data and payload as JSON arrays under the keys l and r.
     */
    public final String executeRead() {
        Response response = submitCommand(new ParallelExchangeImpl(new NexgoFrame(channel)));
        if(response==null) return new BooleanResponse(false).toJson();
        byte[] b=response.data;
        Logger2.debug("主动接收的指令是："+ HexFormatter.bytesToHex(b));
        BytePair extraBytes = new BytePair(b, response.payload);
        return new Gson().toJson(extraBytes);
    }

    /**
     * Takes a fresh sequence number on every call. An empty payload gives {"value":true} only when
     * the response state is STATE_READY, and {"value":false} otherwise.
     */
    public final String sendAndParse(Packet packet, ResponseParser parser) {
        Response response = submitCommand(new ParallelExchangeImpl(
                new NexgoFrame(channel, SequenceGenerator.nextSequence(), packet.getBody(), packet.getHeader())));

        if(response==null) return new BooleanResponse(false).toJson();
        if (response.payload.length == 0) {
            return new BooleanResponse(response.isPending()).toJson();
        }

        String json = parser.parse(response.payload);
        return json;
    }

    public final String sendAndParse(CommandSource cs) {
        return sendAndParse(cs.getFrame(), cs.getParser());
    }

    /**
     * Works like sendAndParse, except that the frame is marked as needing an acknowledgement
     * before the exchange is submitted.
     */
    public final String sendAndParseWithFlag(Packet packet, ResponseParser parser) {
        NexgoFrame command = new NexgoFrame(channel, SequenceGenerator.nextSequence(), packet.getBody(), packet.getHeader());
        command.setAckRequired(true);
        Response response = submitCommand(new ParallelExchangeImpl(command));
        if(response==null) return new BooleanResponse(false).toJson();
        if (response.payload.length == 0) {
            return new BooleanResponse(response.isPending()).toJson();
        }

        String json = parser.parse(response.payload);
        return json;
    }
}
