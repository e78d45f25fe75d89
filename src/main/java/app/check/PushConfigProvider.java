/*
 * Builds the fixed table of push channels, each pairing a key with the codes that mark that
 * channel. The key is also the name under which PushOpewaynumManager reads and clears the
 * channel's stored code. That manager indexes this table once in initChannels, while dispatchCode
 * calls this method again on every dispatch. Each call builds a fresh array and fresh configs, so
 * changing a returned config does not affect later calls.
 */
package app.check;

/**
 * 推送配置提供类
 * 负责提供所有推送渠道的配置信息
 */
public class PushConfigProvider {
    
    /**
     * 获取所有推送渠道配置
     * @return 渠道配置数组
     */
    public static PushChannelConfig[] getChannelConfigs() {
        // Eight entries are listed, and no code appears under two keys, so each code matches
        // exactly one key. dispatchCode walks these entries in order and would apply a code under
        // every key that holds it. Any key added here also needs a branch in applyChannelValue;
        // otherwise its codes still match, but nothing is reset for them.
        return new PushChannelConfig[] {
            new PushChannelConfig(
                "opewaynum_yaz",
                new String[] {
                    "yaz001",
                    "yaz002",
                    "yaz003",
                    "yaz004"
                }
            ),
            
            new PushChannelConfig(
                "opewaynum_active_user",
                new String[] {
                    "ac_activeusers_app01",
                    "ac_activeusers_app02",
                    "ac_activeusers_app03",
                    "ac_activeusers_app04",
                    "ac_activeusers_app05",
                    "ac_activeusers_app06",
                    "ac_activeusers_app07",
                    "ac_activeusers_app08",
                    "ac_activeusers_app09",
                    "ac_activeusers_app10",
                    "ac_activeusers_app11",
                    "ac_activeusers_app12",
                    "ac_activeusers_app13",
                    "ac_activeusers_app14"
                }
            ),
            
            new PushChannelConfig(
                "opewaynum_active_user2",
                new String[] {
                    "activeusersapp15",
                    "activeusersapp16",
                    "activeusersapp17",
                    "activeusersapp18",
                    "activeusersapp19",
                    "activeusersapp20",
                    "activeusersapp21",
                    "activeusersapp22",
                    "activeusersapp23",
                    "activeusersapp24",
                    "activeusersapp25",
                    "activeusersapp26",
                    "activeusersapp27",
                    "activeusersapp28",
                    "activeusersapp29",
                    "activeusersapp30",
                    "activeusersapp31",
                    "activeusersapp32",
                    "activeusersapp33",
                    "activeusersapp34",
                    "activeusersapp35",
                    "activeusersapp36"
                }
            ),
            
            // 本地短期召回推送
            new PushChannelConfig(
                "key_push_local_short_recall_set",
                new String[] {
                    "xz_xzcdqzh01",
                    "xz_xzcdqzh02",
                    "xz_xzcdqzh03",
                    "xz_xzcdqzh04"
                }
            ),
            
            new PushChannelConfig(
                "opewaynum_9010",
                new String[] {
                    "ls001",
                    "ls002",
                    "ls003",
                    "ls004",
                    "ls005"
                }
            ),
            
            new PushChannelConfig(
                "key_opewaynum_9a",
                new String[] {
                    "ls006",
                    "ls007",
                    "ls008",
                    "ls009",
                    "ls010"
                }
            ),
            
            // 问卷推送
            new PushChannelConfig(
                "sp_key_push_question",
                new String[] {
                    "questionnaire01"
                }
            ),
            
            new PushChannelConfig(
                "key_push_common_opewa_num",
                new String[] {
                    "activeusersapp37",
                    "activeusersapp38",
                    "activeusersapp39",
                    "activeusersapp40",
                    "activeusersapp41",
                    "activeusersapp42",
                    "activeusersapp43",
                    "activeusersapp44",
                    "activeusersapp45",
                    "activeusersapp46",
                    "unfinished07",
                    "unfinished08",
                    "unfinished09",
                    "unfinished10"
                }
            ),
        };
    }
}
