package cn.cmgame.billing.info;

// The consumer code as a consumer code list names it: the same thing as ConsumerCodeInfo, read by its schema.
public class ConsumerCode extends ConsumerCodeInfo {
}
