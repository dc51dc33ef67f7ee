/*
 * Kinds of Modbus failure; ModbusError(type, info) starts its message with the constant's name and
 * a colon.
 */
package com.tallevo.base.modbus;

public enum ModbusErrorType {

  ModbusError,
  ModbusFunctionNotSupportedError,

  ModbusDuplicatedKeyError,
  ModbusMissingKeyError,
  ModbusInvalidBlockError,
  ModbusInvalidArgumentError,
  ModbusOverlapBlockError,
  ModbusOutOfBlockError,
  ModbusInvalidResponseError,
  ModbusInvalidRequestError,
  ModbusTimeoutError
}
