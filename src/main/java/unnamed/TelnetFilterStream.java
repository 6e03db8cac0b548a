/*
 * Adds a telnet layer to a terminal session. Incoming bytes pass through processInput, which
 * strips IAC command sequences, answers option negotiation and hands plain data to the inherited
 * processInput. Outgoing data goes through sendData, then sendBuffered, then the inherited
 * sendData. Negotiation state for ECHO (option 1), SUPPRESS-GO-AHEAD (option 3) and TERMINAL-TYPE
 * (option 24) lives in the boolean fields. localEchoOn decides whether output is sent at once or
 * held until a go-ahead, and remoteEchoOn decides whether typed bytes are echoed into the
 * emulator. The parser state is kept in fields, so a command split across two reads is still
 * recognised.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import webtools.ddm.com.webtools.ui.TelnetSession;

public final class TelnetFilterStream extends TerminalSession {
    /**
     * When set, each received WILL, WONT, DO or DONT is also reported to this session on its UI
     * thread.
     */
    public volatile TelnetSession telnetSession;
    /**
     * Set by the first IAC ever received, which triggers the one-time opening negotiation.
     */
    public boolean initialized = false;
    /**
     * True once the peer's WILL ECHO has been accepted; while it is true, sendData does not echo
     * typed bytes into the emulator.
     */
    public boolean remoteEchoOn = false;
    /**
     * Tracks whether the peer has agreed WILL 3. True makes sendBuffered send at once; false holds
     * output in sendBuffer until a go-ahead or an agreement. It starts true and is cleared when
     * the first IAC arrives.
     */
    public boolean localEchoOn = true;
    /**
     * Tracks whether this side agreed to DO 3; while it is false, a received GA makes this side
     * append its own IAC GA before flushing held output.
     */
    public boolean remoteSgaOn = true;
    /**
     * Set while the opening DO 3 awaits an answer, so the peer's reply is not acknowledged a
     * second time.
     */
    public boolean localEchoPending = false;
    /**
     * Set while the opening WILL 3 awaits an answer, for the same reason as localEchoPending.
     */
    public boolean remoteSgaPending = false;
    /**
     * True from an IAC until its command, option byte or subnegotiation completes; resetCommand
     * clears it.
     */
    public boolean inCommand = false;
    /**
     * 0 when no verb is pending; otherwise 251 to 254 (WILL, WONT, DO, DONT), and the next byte is
     * that verb's option.
     */
    public int pendingOption = 0;
    /**
     * After IAC SB, bytes are collected into commandBuffer until SE (240).
     */
    public boolean inSubnegotiation = false;
    /**
     * Last byte seen by processInput, kept across calls so that a NUL after a CR that ended the
     * previous read is still dropped.
     */
    public int lastByte = 0;
    /**
     * These four flags gate negotiation: allowRemoteEcho decides whether DO 3 is accepted,
     * allowLocalEcho whether WILL 1 and WILL 3 are accepted, allowRemoteSga whether the opening
     * WILL 3 is sent, and allowLocalSga whether the opening DO 3 is sent.
     */
    public boolean allowRemoteEcho;
    public boolean allowLocalEcho;
    public boolean allowRemoteSga;
    public boolean allowLocalSga;
    public final ByteArrayOutputStream commandBuffer;
    /**
     * Holds outgoing data while localEchoOn is false; sendBufferLength counts the valid bytes at
     * its start.
     */
    public final byte[] sendBuffer;
    public int sendBufferLength;
    /**
     * Name reported in answer to TERMINAL-TYPE SEND; null or empty makes this side refuse option
     * 24.
     */
    public String terminalType;
    /**
     * True once WILL 24 has been offered in answer to DO 24; a SEND request is answered only while
     * it holds.
     */
    public boolean terminalTypeSent;

    public TelnetFilterStream(ProgressInputStream progressInputStream, OutputStream outputStream, SessionOptions sessionOptions) {
        this.allowRemoteEcho = true;
        this.allowLocalEcho = true;
        this.allowRemoteSga = true;
        this.allowLocalSga = true;
        this.terminalTypeSent = false;
        this.commandBuffer = new ByteArrayOutputStream();
        this.sendBuffer = new byte[4096];
        this.sendBufferLength = 0;
        this.input = progressInputStream;
        this.output = outputStream;
        this.telnetMode = true;
        // If the inherited emulator already exists, rawInput is set directly, and
        // setRawInput(true) is called as well unless the emulator's input is locked.
        TerminalEmulator emulator = this.emulator;
        if (emulator != null) {
            emulator.rawInput = true;
            if (!emulator.inputLocked) {
                emulator.setRawInput(true);
            }
        }
        // The defaults above are replaced by sessionOptions in a crossed order: acceptLocal feeds
        // allowRemoteEcho, acceptRemote feeds allowLocalEcho, initLocal feeds allowRemoteSga and
        // initRemote feeds allowLocalSga.
        this.allowRemoteEcho = sessionOptions.acceptLocal;
        this.allowLocalEcho = sessionOptions.acceptRemote;
        this.allowRemoteSga = sessionOptions.initLocal;
        this.allowLocalSga = sessionOptions.initRemote;
    }

    // Strips telnet IAC sequences from the stream and answers option negotiation
    @Override
    public final void processInput(byte[] data, int offset, int length) {
        // previous starts from lastByte so the CR and NUL check works across calls; it is updated
        // on every byte, command bytes included.
        int previous = this.lastByte;
        int index = 0;
        while (index < length) {
            // Masking to 0 to 255 lets the comparisons with 240 to 255 work on Java's signed
            // bytes; for example, byte -1 becomes 255 (IAC).
            int n5 = data[index] & 0xff;
            boolean escaped = this.inCommand;
            boolean hasTerminalType = true;
            if (escaped) {
                if (this.inSubnegotiation) {
                    ByteArrayOutputStream buffer = this.commandBuffer;
                    // SE (240) ends the subnegotiation. Only TERMINAL-TYPE SEND (24 then 1) is
                    // answered, and only after WILL 24 has been offered.
                    if (n5 == 240) {
                        byte[] command = buffer.toByteArray();
                        if (command.length >= 2 && (0xff & command[0]) == 24 && command[1] == 1 && this.terminalTypeSent) {
                            String type = this.terminalType;
                            if (type != null && !type.isEmpty()) {
                                byte[] bytes = this.terminalType.getBytes(StandardCharsets.US_ASCII);
                                int typeLength = bytes.length;
                                // The reply is IAC SB 24 IS(0), the ASCII name, IAC SE, which is 6
                                // framing bytes plus the name. For example, "vt100" gives 11
                                // bytes, with the name at indices 4 to 8 and IAC SE at 9 and 10.
                                int replyLength = typeLength + 6;
                                byte[] reply = new byte[replyLength];
                                reply[0] = -1;
                                reply[1] = -6;
                                reply[2] = 24;
                                reply[3] = 0;
                                System.arraycopy(bytes, 0, reply, 4, bytes.length);
                                reply[typeLength + 4] = -1;
                                reply[typeLength + 5] = -16;
                                // The inherited sendData is used, so the reply is neither held in
                                // sendBuffer nor CR-expanded.
                                super.sendData(replyLength, reply);
                            }
                        }
                        // Any other subnegotiation is discarded here.
                        this.resetCommand();
                    } else {
                        // Every byte up to SE is collected, including an IAC just before it; only
                        // the first two are ever inspected.
                        buffer.write(n5);
                    }
                } else {
                    // If a session is attached, it is told about each verb on its UI thread, with
                    // action codes 3, 4, 1 and 2 for WILL, WONT, DO and DONT and the option as a
                    // decimal string. This happens independently of the reply below.
                    TelnetSession session = this.telnetSession;
                    if (session != null) {
                        switch (this.pendingOption) {
                            case 251: {
                                String option = Integer.toString(n5);
                                UiThreads.runOn(session, new SessionAction(session, 3, option));
                                break;
                            }
                            case 252: {
                                String option = Integer.toString(n5);
                                UiThreads.runOn(session, new SessionAction(session, 4, option));
                                break;
                            }
                            case 253: {
                                String option = Integer.toString(n5);
                                UiThreads.runOn(session, new SessionAction(session, 1, option));
                                break;
                            }
                            case 254: {
                                String option = Integer.toString(n5);
                                UiThreads.runOn(session, new SessionAction(session, 2, option));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // With a verb pending, n5 is its option byte and the peer's request is
                    // answered; with none pending (default), n5 is the command byte that follows
                    // IAC.
                    command: switch (this.pendingOption) {
                        case 251: {
                            // WILL ECHO is accepted only when allowLocalEcho holds and is
                            // acknowledged with DO 1 only if it was not already on; otherwise DONT
                            // 1 is sent. Unknown options get DONT.
                            boolean bl2 = this.allowLocalEcho;
                            if (n5 != 1) {
                                if (n5 != 3) {
                                    this.sendOption(254, n5);
                                } else if (bl2) {
                                    // A WILL 3 that answers the pending opening DO 3, or arrives
                                    // while the option is already on, gets no further DO;
                                    // answering it would start an endless exchange of
                                    // acknowledgements.
                                    if (!this.localEchoPending && !this.localEchoOn) {
                                        this.sendOption(253, 3);
                                    }
                                    this.localEchoOn = true;
                                    this.localEchoPending = false;
                                    // Once option 3 is on, sendBuffered stops holding data, so
                                    // anything already held is flushed now.
                                    byte[] pending = this.sendBuffer;
                                    super.sendData(this.sendBufferLength, pending);
                                    this.sendBufferLength = 0;
                                } else {
                                    this.sendOption(254, 3);
                                    this.localEchoPending = false;
                                }
                            } else if (bl2) {
                                if (!this.remoteEchoOn) {
                                    this.sendOption(253, 1);
                                }
                                this.remoteEchoOn = true;
                            } else {
                                this.sendOption(254, 1);
                            }
                            this.resetCommand();
                            break;
                        }
                        // WONT turns ECHO or option 3 off and sends DONT only if the option was on
                        // (for option 3, also only if it is not the answer to the opening DO).
                        // Other options get no reply because nothing was enabled.
                        case 252:
                            if (n5 != 1) {
                                if (n5 == 3) {
                                    if (!this.localEchoPending && this.localEchoOn) {
                                        this.sendOption(254, 3);
                                    }
                                    this.localEchoOn = false;
                                    this.localEchoPending = false;
                                }
                            } else {
                                if (this.remoteEchoOn) {
                                    this.sendOption(254, 1);
                                }
                                this.remoteEchoOn = false;
                            }
                            this.resetCommand();
                            break;
                        // DO ECHO is always refused with WONT 1. DO 3 is accepted only when
                        // allowRemoteEcho holds, DO 24 depends on having a terminal type, and
                        // anything else gets WONT.
                        case 253:
                            if (n5 != 1) {
                                if (n5 != 3) {
                                    if (n5 != 24) {
                                        this.sendOption(252, n5);
                                    } else {
                                        // With a type, WILL 24 is offered once, and a repeated DO
                                        // 24 after acceptance gets no reply; without a type, WONT
                                        // 24 is sent and terminalTypeSent stays false.
                                        String type = this.terminalType;
                                        if (type == null || type.isEmpty()) {
                                            hasTerminalType = false;
                                        }
                                        if (!hasTerminalType) {
                                            this.sendOption(252, 24);
                                        } else if (!this.terminalTypeSent) {
                                            this.sendOption(251, 24);
                                        }
                                        this.terminalTypeSent = hasTerminalType;
                                    }
                                } else if (this.allowRemoteEcho) {
                                    if (!this.remoteSgaPending && !this.remoteSgaOn) {
                                        this.sendOption(251, 3);
                                    }
                                    this.remoteSgaOn = true;
                                    this.remoteSgaPending = false;
                                } else {
                                    this.sendOption(252, 3);
                                    this.remoteSgaPending = false;
                                }
                            } else {
                                this.sendOption(252, 1);
                            }
                            this.resetCommand();
                            break;
                        // DONT 3 and DONT 24 switch the option off, sending WONT only if it was
                        // on; DONT for ECHO or any other option is ignored.
                        case 254:
                            if (n5 != 1) {
                                if (n5 != 3) {
                                    if (n5 == 24) {
                                        if (this.terminalTypeSent) {
                                            this.sendOption(252, 24);
                                        }
                                        this.terminalTypeSent = false;
                                    }
                                } else {
                                    if (!this.remoteSgaPending && this.remoteSgaOn) {
                                        this.sendOption(252, n5);
                                    }
                                    this.remoteSgaOn = false;
                                    this.remoteSgaPending = false;
                                }
                            }
                            this.resetCommand();
                            break;
                        default:
                            switch (n5) {
                                case 246: {
                                    // AYT is answered with text that already ends in CR LF, sent
                                    // through the inherited sendData so it is not expanded again.
                                    byte[] bytes = "Yes\r\n".getBytes();
                                    super.sendData(bytes.length, bytes);
                                    break;
                                }
                                case 247:
                                    // Erase character: cursor left (ESC [ D), then delete it (ESC [ P).
                                    super.processInput(new byte[]{27, '[', 'D'}, 0, 3);
                                    super.processInput(new byte[]{27, '[', 'P'}, 0, 3);
                                    break;
                                case 248:
                                    // Erase line: ESC [ 2 K.
                                    super.processInput(new byte[]{27, '[', '2', 'K'}, 0, 4);
                                    break;
                                case 249: {
                                    // GA releases held output when option 3 is off. IAC GA is
                                    // appended first unless this side agreed to suppress
                                    // go-aheads.
                                    byte[] goAhead = {-1, -7};
                                    if (!this.localEchoOn) {
                                        if (!this.remoteSgaOn) {
                                            this.sendBuffered(2, goAhead);
                                        }
                                        byte[] pending = this.sendBuffer;
                                        super.sendData(this.sendBufferLength, pending);
                                        this.sendBufferLength = 0;
                                    }
                                    break;
                                }
                                case 250:
                                    this.inSubnegotiation = true;
                                    // SB and the four verbs keep the command open by jumping past
                                    // resetCommand.
                                    break command;
                                case 251:
                                case 252:
                                case 253:
                                case 254:
                                    this.pendingOption = n5;
                                    break command;
                                case 255:
                                    // IAC IAC is a literal 255 data byte.
                                    super.processInput(new byte[]{-1}, 0, 1);
                                    break;
                                default:
                                    // Other commands, including an SE outside a subnegotiation,
                                    // are ignored.
                                    break;
                            }
                            this.resetCommand();
                            break;
                    }
                }
            } else if (n5 != 0) {
                if (n5 == 255) {
                    this.inCommand = true;
                    // The first IAC shows the peer speaks telnet, so the opening negotiation runs
                    // once: both option-3 flags are cleared, DO 3 is requested if allowLocalSga
                    // and WILL 3 is offered if allowRemoteSga, each marked pending.
                    if (!this.initialized) {
                        this.localEchoOn = false;
                        this.remoteSgaOn = false;
                        if (this.allowLocalSga) {
                            this.localEchoPending = true;
                            this.sendOption(253, 3);
                        }
                        if (this.allowRemoteSga) {
                            this.remoteSgaPending = true;
                            this.sendOption(251, 3);
                        }
                        this.initialized = true;
                    }
                } else {
                    super.processInput(data, index, 1);
                }
            } else if (previous != 13) {
                super.processInput(data, index, 1);
            }
            index++;
            previous = n5;
        }
        this.lastByte = previous;
    }

    // Expands every CR to CR LF before sending
    @Override
    public final void sendData(int n, byte[] byArray) {
        int position = 0;
        int n3 = 0;
        // Counting CRs first gives the exact output size, so the expanded array is allocated once.
        for (int n4 = 0; n4 < n; n4++) {
            if (byArray[n4] == 13) {
                n3++;
            }
        }
        if (n3 == 0) {
            this.sendBuffered(n, byArray);
            // Typed bytes are echoed into the emulator only when echoLocally is set and the peer
            // has not taken over echo.
            if (this.echoLocally && !this.remoteEchoOn) {
                // The copy limits echoing to the first n bytes of an array that may be longer.
                byte[] byArray2 = Arrays.copyOfRange(byArray, 0, n);
                int length = byArray2.length;
                TerminalEmulator emulator = this.emulator;
                for (; position < length; position++) {
                    byte b = byArray2[position];
                    try {
                        emulator.receiveByte(b, true);
                    } catch (Exception exception) {
                        Integer.toString(b);
                    }
                }
                this.refresh();
                return;
            }
        } else {
            // For example, n = 5 with bytes a, b, CR, c, CR gives n3 = 2 and 7 bytes: a, b, CR,
            // LF, c, CR, LF; target advances by 2 at each CR.
            int expandedLength = n3 + n;
            byte[] byArray3 = new byte[expandedLength];
            int target = 0;
            for (int source = 0; source < n; source++) {
                byte b = byArray[source];
                if (b == 13) {
                    int next = target + 1;
                    byArray3[target] = 13;
                    target += 2;
                    byArray3[next] = 10;
                } else {
                    byArray3[target] = b;
                    target++;
                }
            }
            // The expanded bytes, not the originals, are both sent and echoed.
            this.sendBuffered(expandedLength, byArray3);
            if (this.echoLocally && !this.remoteEchoOn) {
                TerminalEmulator emulator = this.emulator;
                for (; position < expandedLength; position++) {
                    byte b = byArray3[position];
                    try {
                        emulator.receiveByte(b, true);
                    } catch (Exception exception) {
                        Integer.toString(b);
                    }
                }
                this.refresh();
            }
        }
    }

    /**
     * Sends at once when localEchoOn is true. Otherwise the data is appended to sendBuffer, and
     * the held data is flushed first if the new data would not fit, which keeps byte order. For
     * example, 4000 held plus 200 new exceeds 4096, so the 4000 go out and the 200 are held from
     * index 0; 5000 new bytes would flush the buffer and then go out unbuffered.
     */
    public final void sendBuffered(int n, byte[] byArray) {
        if (this.localEchoOn) {
            super.sendData(n, byArray);
            return;
        }
        int n2 = this.sendBufferLength;
        byte[] buffer = this.sendBuffer;
        if (n2 + n > buffer.length) {
            super.sendData(n2, buffer);
            this.sendBufferLength = 0;
            if (n > buffer.length) {
                super.sendData(n, byArray);
                return;
            }
            n2 = 0;
        }
        System.arraycopy(byArray, 0, buffer, n2, n);
        this.sendBufferLength += n;
    }

    /**
     * Returns the parser to plain-data mode after each completed command, option or
     * subnegotiation.
     */
    public final void resetCommand() {
        this.pendingOption = 0;
        this.inCommand = false;
        this.inSubnegotiation = false;
        this.commandBuffer.reset();
    }

    /**
     * Writes IAC, verb and option straight to the inherited sendData, bypassing buffering and CR
     * expansion; for example, sendOption(253, 3) sends 255, 253, 3.
     */
    public final void sendOption(int n, int n2) {
        super.sendData(3, new byte[]{-1, (byte)n, (byte)n2});
    }
}
