package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's order: the stand-in never makes one, since nothing is paid. */
public class OrderInfo {
}
