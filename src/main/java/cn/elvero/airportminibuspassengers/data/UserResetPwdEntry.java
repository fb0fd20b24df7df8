/*
 * Adds no fields; it carries only the inherited actioncode and respcode.
 */
package cn.elvero.airportminibuspassengers.data;

public class UserResetPwdEntry extends UserCommonEntry{

}
