/*
 * Turns an operation code and JSON parameters into one device exchange over the stored Transport.
 * Each case decodes its parameters with Gson, builds a packet for one command constant and sends
 * it through a new CommandSender with a chosen reply parser, then returns the sender's string.
 * Codes 19 to 22, which OperationCode defines, have no case and fall to the default, returning
 * null. The M1 cases instead hand the raw JSON to request objects that receive this handler and
 * supply both packet and parser.
 */
package com.galvevik.sdk.core.device.card;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSender;
import com.melnonex.sdk.device.comm.Transport;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.HeaderLengthPacket;
import com.melnonex.sdk.device.comm.command.HeaderPacket;
import com.melnonex.sdk.device.comm.command.LengthPrefixedPacket;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.RawResponse;
import com.c.a.b.b.b.a.NexgoFrame;
import com.c.a.b.a.DeviceType;

/**
 * IC卡命令处理器实现类。
 */
public final class IcCardHandler extends CardCommandHandler {

    /**
     * Every case builds its CommandSender from this connection, so the transport must be usable
     * before handle is called.
     */
    public IcCardHandler(Transport conn) {
        connection = conn;
        deviceType = DeviceType.IC_CARD;
        name = "IC_CARD";
    }

    @Override
    public final String handle(int operationCode, String params) {
        String txResult = null;
        switch (operationCode) {
            // The request's status becomes the packet header value and its data the
            // length-carrying body; replies are read against the four-entry message table.
            case OperationCode.SET_PUBLIC_KEY: {
                TransferRequest request = (TransferRequest) new Gson().fromJson(params, TransferRequest.class);
                String msgs[] = {"操作成功", "参数错误", "其他错误", "其他错误"};
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderLengthPacket(NexgoFrame.CMD_1C01, request.getStatus(), request.getData()),
                        new LengthPrefixedResponse(msgs));
                break;
            }

            // Same steps as SET_PUBLIC_KEY; only the command constant differs.
            case OperationCode.SET_AID: {
                TransferRequest request = (TransferRequest) new Gson().fromJson(params, TransferRequest.class);
                String msgs[] = {"操作成功", "参数错误", "其他错误", "其他错误"};
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderLengthPacket(NexgoFrame.CMD_1C02, request.getStatus(), request.getData()),
                        new LengthPrefixedResponse(msgs));
                break;
            }

            // Only the data is sent, as a length-prefixed body; the decoded status is not placed
            // in the packet.
            case OperationCode.SET_ATTRIBUTE: {
                TransferRequest request = (TransferRequest) new Gson().fromJson(params, TransferRequest.class);
                String msgs[] = {"操作成功", "参数错误", "其他错误", "其他错误"};
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C03, request.getData()),
                        new LengthPrefixedResponse(msgs));
                break;
            }

            // buildRequest produces the body, and the reply comes back through RawResponse rather
            // than a message-mapped parser.
            case OperationCode.START_PBOC_OPTION: {
                ReadCardRequest request = (ReadCardRequest) new Gson().fromJson(params, ReadCardRequest.class);
                String msgs[] = {"操作成功", "参数错误", "无卡", "其他错误"};
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C04, request.buildRequest()),
                        new RawResponse());
                break;
            }

            // This sends the same command as START_PBOC_OPTION, but with buildMergedRequest as the
            // body and a null parser.
            case OperationCode.START_PBOC_OPTION_V2: {
                ReadCardRequest request = (ReadCardRequest) new Gson().fromJson(params, ReadCardRequest.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C04, request.buildMergedRequest()), null);
                break;
            }

            // The decoded data forms the whole body, and the reply is returned through
            // RawResponse.
            case OperationCode.SECOND_AUTHORIZE: {
                TransferRequest request = (TransferRequest) new Gson().fromJson(params, TransferRequest.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C05, request.getData()), new RawResponse());
                break;
            }

            // Only the decoded status is sent, as the header value, and the sender gets no parser.
            case OperationCode.END_PBOC_OPTION: {
                TransferRequest tracerd = (TransferRequest) new Gson().fromJson(params, TransferRequest.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderPacket(NexgoFrame.CMD_1C06, tracerd.getStatus()), null);
                break;
            }

            // Uses the same command constant as START_QPBOC_OPTIONV2, but builds the body from an
            // OnlineRequest and sends with plain sendAndParse.
            case OperationCode.START_QPBOC_OPTION: {
                OnlineRequest onlineRequest = (OnlineRequest) new Gson().fromJson(params, OnlineRequest.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C07, onlineRequest.buildRequest()), new RawResponse());
                break;
            }

            // Decodes an OfflineRequest instead and sends with sendAndParseWithFlag; the reply
            // parser is RawResponse, as in START_QPBOC_OPTION.
            case OperationCode.START_QPBOC_OPTIONV2: {
                OfflineRequest offlineRequest = (OfflineRequest) new Gson().fromJson(params, OfflineRequest.class);
                txResult = new CommandSender(connection).sendAndParseWithFlag(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C07, offlineRequest.buildRequest()),
                        new RawResponse());
                break;
            }

            // This sendAndParse overload takes a CommandSource. M1AuthorityRequest decodes the
            // JSON into a PayloadRequest and supplies an OnlineRequestEncoder frame and a
            // BaseResponse parser.
            case OperationCode.M1_AUTHORITY:
                txResult = (new CommandSender(connection)).sendAndParse(new M1AuthorityRequest(this, params));
                break;

            case OperationCode.M1_READBLOCK:
                txResult = (new CommandSender(connection)).sendAndParse(new M1ReadRequest(this, params));
                break;

            case OperationCode.M1_WRITEBLOCK:
                txResult = (new CommandSender(connection)).sendAndParse(new M1WriteRequest(this, params));
                break;

            // M1OperationRequest follows the same pattern, but frames its request through
            // StatusRequestEncoder.
            case OperationCode.M1_OPERATION:
                txResult = (new CommandSender(connection)).sendAndParse(new M1OperationRequest(this, params));
                break;

            // params must be a JSON array of numbers, which Gson decodes into the bytes of the
            // length-prefixed body; JSON null gives a null array.
            case OperationCode.SETTLV: {
                byte setLv[] = (byte[]) (new Gson()).fromJson(params, byte[].class);
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C08, setLv), new BaseResponse());
                break;
            }

            // No parameters are read; the reply parser is a BooleanResponse constructed with TRUE.
            case OperationCode.CLEARLOG:
                txResult = new CommandSender(connection).sendAndParse(new RawPacket(NexgoFrame.CMD_1C09),
                        new BooleanResponse(Boolean.TRUE));
                break;

            // Decodes the JSON byte array the same way as SETTLV; the reply uses a
            // LengthPrefixedResponse built without a message table.
            case OperationCode.GETPBOCDATA: {
                byte getPboc[] = (byte[]) (new Gson()).fromJson(params, byte[].class);
                txResult = new CommandSender(connection).sendAndParse(
                        new LengthPrefixedPacket(NexgoFrame.CMD_1C0A, getPboc), new LengthPrefixedResponse());
                break;
            }

            // The decoded int is sent as the header value; JSON null makes the unboxing throw
            // NullPointerException.
            case OperationCode.ON_CONFIRM_CARDNO_RESPONSE: {
                int value = (Integer) (new Gson()).fromJson(params, int.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderPacket(NexgoFrame.CMD_1C0B, value), null);
                break;
            }

            // Same shape as ON_CONFIRM_CARDNO_RESPONSE, with its own command constant.
            case OperationCode.ON_SEL_APP_RESPONSE: {
                int value = (Integer) (new Gson()).fromJson(params, int.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderPacket(NexgoFrame.CMD_1C0C, value), null);
                break;
            }

            // Same shape again: one int as the header value, with no parser.
            case OperationCode.ON_SET_CERTVERIFY_RESPONSE: {
                int value = (Integer) (new Gson()).fromJson(params, int.class);
                txResult = new CommandSender(connection).sendAndParse(
                        new HeaderPacket(NexgoFrame.CMD_1C0D, value), null);
                break;
            }

            // Sends the bare command constant; params is not read and no parser is given.
            case OperationCode.ON_CONFIRM_INPUT_PIN:
                txResult = new CommandSender(connection).sendAndParse(
                        new RawPacket(NexgoFrame.CMD_1C0E), null);
                break;

            // Unmatched codes leave txResult null, and that null is returned.
            default:
                break;
        }

        return txResult;
    }

}
