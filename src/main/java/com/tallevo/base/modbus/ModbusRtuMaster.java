/*
 * Checks the request arguments, then frame lays out eight bytes: the one-byte slave and function,
 * a big-endian address, a big-endian count or value, and the CRC of those six bytes. An invalid
 * argument throws ModbusError before anything is written.
 */
package com.tallevo.base.modbus;

/**
 * Builds Modbus RTU request frames: slave, function, data, then the CRC low byte first.
 */
public class ModbusRtuMaster {

    public byte[] readHoldingRegisters(int slave, int startAddress, int quantity) throws ModbusError {
        checkSlaveAndAddress(slave, startAddress);
        // Outside 1 to 125 throws; the count goes where writeSingleRegister puts its value.
        if (quantity < 1 || quantity > 125) {
            throw new ModbusError(ModbusErrorType.ModbusInvalidArgumentError, "quantity " + quantity);
        }
        return frame(slave, 0x03, startAddress, quantity);
    }

    public byte[] writeSingleRegister(int slave, int address, int value) throws ModbusError {
        checkSlaveAndAddress(slave, address);
        if (value < 0 || value > 0xFFFF) {
            throw new ModbusError(ModbusErrorType.ModbusInvalidArgumentError, "value " + value);
        }
        return frame(slave, 0x06, address, value);
    }

    private static void checkSlaveAndAddress(int slave, int address) throws ModbusError {
        if (slave < 0 || slave > 247) {
            throw new ModbusError(ModbusErrorType.ModbusInvalidArgumentError, "slave " + slave);
        }
        if (address < 0 || address > 0xFFFF) {
            throw new ModbusError(ModbusErrorType.ModbusInvalidArgumentError, "address " + address);
        }
    }

    private static byte[] frame(int slave, int function, int address, int value) {
        ByteArrayWriter writer = new ByteArrayWriter();
        writer.writeInt8(slave);
        writer.writeInt8(function);
        writer.writeInt16(address);
        writer.writeInt16(value);
        // The CRC must cover only the six body bytes, so they are copied out before it is appended
        // to the same writer.
        byte[] body = writer.toByteArray();
        // For example, a CRC of 0x1234 goes out as 34 12.
        writer.writeInt16Reversal(CRC16.compute(body));
        return writer.toByteArray();
    }
}
