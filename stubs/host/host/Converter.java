// Stand-in for the frequency converter: a Modbus RTU slave whose registers come from the server stand-in's signal files, with a drive that runs, stops and faults.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallevo.base.modbus.CRC16;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Converter {

    /** The name it advertises and its serial number, e.g. VF30-0001. */
    public final String name;
    /** Its Modbus slave address. */
    public volatile int address = 1;
    /** Answers nothing while set, as a device that is off or out of reach. */
    public volatile boolean silent;
    /** Spoils the CRC of its replies while set, as a noisy line does. */
    public volatile boolean noisy;
    private final boolean s1;
    private final Map<Integer, Integer> registers = new HashMap<>();
    private final Set<Integer> readOnly = new HashSet<>();
    private final Set<Integer> stopOnly = new HashSet<>();
    private final int password;
    // the registers the drive itself uses: command, fault code, frequencies, state and live values
    private final int command;
    private final int faultCode;
    private final int setFrequency;
    private final int runFrequency;
    private final int state;
    private final int busVoltage;
    private final int outputVoltage;
    private final int current;
    private final int power;
    private final int inputs;
    private final int outputs;
    private final int passwordRegister;
    private final int maxFrequency;
    private final int accelerationTime;
    /** Where a fault's type, frequency, current, bus voltage, state, inputs and outputs are kept: the latest first, then older ones. */
    private final int[][] faultRecords;
    /** Running frequency in hundredths of a hertz; negative in reverse. */
    private double frequency;
    private int target;
    private long updated = System.nanoTime();

    /** template: VF300 (an ordinary device) or S1M (an S1 device); data: the folder of signals-TEMPLATE.json. */
    public Converter(File data, String template, String name) throws IOException {
        this.name = name;
        s1 = template.startsWith("S1");
        String text = new String(Files.readAllBytes(new File(data, "signals-" + template + ".json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject signal = element.getAsJsonObject();
            int at = register(signal.get("signal").getAsString());
            registers.put(at, value(signal));
            String desc = signal.get("desc").getAsString();
            if (desc.equals("只读")) {
                readOnly.add(at);
            } else if (desc.equals("停机可写")) {
                stopOnly.add(at);
            }
        }
        command = register(s1 ? "P03.27" : "D200");
        faultCode = register(s1 ? "P11.16" : "D400");
        setFrequency = register(s1 ? "P01.09" : "P30.01");
        runFrequency = register(s1 ? "P30.01" : "P30.00");
        state = register(s1 ? "P30.15" : "P30.38");
        busVoltage = register(s1 ? "P30.03" : "P30.02");
        outputVoltage = register(s1 ? "P30.02" : "P30.03");
        current = register("P30.04");
        power = register("P30.05");
        inputs = register(s1 ? "P08.16" : "P30.07");
        outputs = register(s1 ? "P08.30" : "P30.08");
        passwordRegister = register(s1 ? "P80.01" : "P29.00");
        maxFrequency = register("P00.03");
        accelerationTime = register("P00.11");
        password = registers.get(passwordRegister);
        registers.put(passwordRegister, 0);
        readOnly.remove(command);
        faultRecords = s1 ? new int[][]{registers("P11.09", "P11.10", "P11.11", "P11.12", "P11.13", "P11.14", "P11.15")}
                : new int[][]{registers("P09.42", "P09.45", "P09.46", "P09.47", "P09.48", "P09.49", "P09.50"),
                registers("P09.43", "P09.53", "P09.54", "P09.55", "P09.56", "P09.57", "P09.58"),
                registers("P09.44", "P09.61", "P09.62", "P09.63", "P09.64", "P09.65", "P09.66")};
        if (!s1) {
            registers.put(setFrequency, registers.get(maxFrequency));
        }
        registers.put(busVoltage, s1 ? 540 : 5400);
        registers.put(s1 ? register("P07.25") : register("P30.09"), 500);
        registers.put(s1 ? register("P07.26") : register("P30.10"), 250);
    }

    /** One RTU frame in, the slave's reply out; null when the frame is not for this slave or its CRC is bad. */
    public synchronized byte[] answer(byte[] frame) {
        if (silent || frame.length < 8 || (frame[0] & 0xFF) != address || !crcOk(frame)) {
            return null;
        }
        update();
        int function = frame[1] & 0xFF;
        int at = word(frame, 2);
        int value = word(frame, 4);
        byte[] reply;
        if (function == 0x03) {
            if (value < 1 || value > 125) {
                return error(function, 5, 0x83);
            }
            reply = new byte[3 + value * 2];
            reply[2] = (byte) (value * 2);
            for (int i = 0; i < value; i++) {
                Integer register = registers.get(at + i);
                if (register == null) {
                    return error(function, 4, 0x82);
                }
                reply[3 + i * 2] = (byte) (register >> 8);
                reply[4 + i * 2] = (byte) (int) register;
            }
        } else if (function == 0x06) {
            if (!registers.containsKey(at)) {
                return error(function, 4, 0x82);
            }
            if (readOnly.contains(at)) {
                return error(function, 9, 0x83);
            }
            if (stopOnly.contains(at) && running()) {
                return error(function, 6, 0x83);
            }
            if (at == passwordRegister && value != password) {
                return error(function, 1, 0x83);
            }
            if (at == command) {
                command(value);
            } else if (at != passwordRegister) {
                registers.put(at, value);
            }
            reply = new byte[6];
            System.arraycopy(frame, 2, reply, 2, 4);
        } else {
            return error(function, 2, 0x81);
        }
        reply[0] = frame[0];
        reply[1] = frame[1];
        return withCrc(reply);
    }

    /** Raises a fault: the drive stops at once, the fault code shows and its values are recorded. Code 0 stops the drive and clears the fault. */
    public synchronized void fault(int code) {
        update();
        if (code != 0) {
            record(code);
        }
        registers.put(faultCode, code);
        frequency = 0;
        target = 0;
        update();
    }

    private void record(int code) {
        for (int i = faultRecords.length - 1; i > 0; i--) {
            for (int j = 0; j < faultRecords[i].length; j++) {
                registers.put(faultRecords[i][j], registers.get(faultRecords[i - 1][j]));
            }
        }
        int[] latest = {code, (int) Math.abs(frequency), registers.get(current), registers.get(busVoltage), registers.get(state),
                registers.get(inputs), registers.get(outputs)};
        for (int j = 0; j < latest.length; j++) {
            registers.put(faultRecords[0][j], latest[j]);
        }
    }

    /** The run commands of the Info tab: 1-8 on an ordinary device, one bit each on S1. */
    private void command(int value) {
        if (value == (s1 ? 256 : 7)) {
            registers.put(faultCode, 0);
        } else if (registers.get(faultCode) == 0) {
            int set = registers.get(setFrequency);
            int jog = 500;
            if (value == (s1 ? 8 : 1)) {
                target = set;
            } else if (value == (s1 ? 16 : 2)) {
                target = -set;
            } else if (value == (s1 ? 64 : 3)) {
                target = jog;
            } else if (value == (s1 ? 128 : 4)) {
                target = -jog;
            } else if (value == (s1 ? 1 : 5)) {
                target = 0;
            } else if (value == (s1 ? 0 : 6)) {
                target = 0;
                frequency = 0;
            }
        }
        registers.put(command, value);
    }

    /** Moves the running frequency toward the target at the acceleration time's rate, then sets the live values from it. */
    private void update() {
        long now = System.nanoTime();
        double seconds = (now - updated) / 1e9;
        updated = now;
        double step = registers.get(maxFrequency) / Math.max(registers.get(accelerationTime) / 10.0, 0.1) * seconds;
        frequency = frequency < target ? Math.min(target, frequency + step) : Math.max(target, frequency - step);
        double share = Math.abs(frequency) / Math.max(1, registers.get(maxFrequency));
        boolean running = running();
        registers.put(runFrequency, (int) Math.abs(frequency));
        registers.put(outputVoltage, (int) Math.round(380 * share));
        registers.put(current, (int) Math.round((s1 ? 95 : 950) * share));
        registers.put(power, (int) Math.round(40 * share));
        int direction = frequency < 0 || target < 0 ? 2 : 1;
        registers.put(state, registers.get(faultCode) != 0 ? (s1 ? 0x40 : 0x04) : !running ? 0 : s1 ? (direction == 2 ? 0x22 : 0x02) : direction);
        registers.put(inputs, running ? direction : 0);
        registers.put(outputs, running ? 1 : 0);
    }

    private boolean running() {
        return frequency != 0 || target != 0;
    }

    private byte[] error(int function, int code, int s1Code) {
        byte[] reply = s1 ? new byte[]{(byte) address, (byte) function, (byte) s1Code}
                : new byte[]{(byte) address, (byte) function, (byte) 0xDD, (byte) 0x88, 0, (byte) code};
        return withCrc(reply);
    }

    private byte[] withCrc(byte[] body) {
        byte[] frame = new byte[body.length + 2];
        System.arraycopy(body, 0, frame, 0, body.length);
        int crc = CRC16.compute(body) ^ (noisy ? 0x5A5A : 0);
        frame[body.length] = (byte) crc;
        frame[body.length + 1] = (byte) (crc >> 8);
        return frame;
    }

    static boolean crcOk(byte[] frame) {
        byte[] body = new byte[frame.length - 2];
        System.arraycopy(frame, 0, body, 0, body.length);
        int crc = CRC16.compute(body);
        return (frame[frame.length - 2] & 0xFF) == (crc & 0xFF) && (frame[frame.length - 1] & 0xFF) == crc >> 8;
    }

    private static int word(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 8 | frame[at + 1] & 0xFF;
    }

    /** The register of a signal: P<group>.<index> is group * 256 + index (S1: the digits as a number, less one); D<hex> is the hex number. */
    private int register(String signal) {
        if (signal.startsWith("D")) {
            return Integer.parseInt(signal, 16);
        }
        String[] parts = signal.substring(1).split("\\.");
        return s1 ? Integer.parseInt(parts[0] + parts[1]) - 1 : Integer.parseInt(parts[0]) << 8 | Integer.parseInt(parts[1]);
    }

    private int[] registers(String... signals) {
        int[] out = new int[signals.length];
        for (int i = 0; i < signals.length; i++) {
            out[i] = register(signals[i]);
        }
        return out;
    }

    /** A signal's initial value in register units: H-prefixed hex as it is, decimals times the precision. */
    private static int value(JsonObject signal) {
        String value = signal.get("value").getAsString();
        if (value.startsWith("H")) {
            return Integer.parseInt(value.substring(1), 16);
        }
        return value.isEmpty() ? 0 : new BigDecimal(value).multiply(new BigDecimal(signal.get("precision").getAsString())).intValue() & 0xFFFF;
    }
}
