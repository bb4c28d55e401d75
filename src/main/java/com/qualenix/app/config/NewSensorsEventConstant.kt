/*
 * Keeps a second set of string constants in a companion object, with lower-case names, read as
 * NewSensorsEventConstant.name. Several values match entries in SensorsEventConstant character for
 * character, such as item_id, page_attr and the material_ and sell_ keys.
 */
package com.qualenix.app.config

/**
 * 神策类型 常量
 */
class NewSensorsEventConstant {
    companion object{

        const val history = "history"
        const val search_list = "search_list"
        const val condition = "condition"
        const val all = "all"
        const val banner = "banner"
        const val product = "product"
        const val picture = "picture"

        const val event = "event"
        const val card_id = "card_id"
        const val card_type = "card_type"
        const val card_position = "card_position"

        const val event_618 = "618_event" //活动页面
        const val pre_618 = "618_pre" //预热页面

        const val word = "word"
        const val home_main = "home_main"
        const val page_attr = "page_attr"
        const val page_type = "page_type"
        const val item_id = "item_id"
        const val item_type = "item_type"
        const val current_page_url = "current_page_url"

        //        草刊专属活动物料事件
        const val material_type = "material_type"
        const val material_position = "material_position"
        const val material_id = "material_id"
        const val material_name = "material_name"
        const val material_link = "material_link"


        //12.12活动
        const val activity_11_11 = "2021_12_12"
        //        新增营销工具事件
        const val time = "time"
        const val sell_label = "sell_label"
        const val sell_params = "sell_params"
        const val sell_type = "sell_type"
        const val sell_from = "sell_from"
        /**
         * Holds "picture", the same text as picture above, so whoever receives the string cannot
         * tell which name produced it.
         */
        const val act_picture = "picture"   //图文

        /**
         * Its value is "circular". That equals SensorsEventConstant.CIRCULAR, not
         * SensorsEventConstant.ACT_CIRCULAR.
         */
        const val act_circular = "circular" //首码转盘

        const val brand_wall = "brand_wall" //品牌墙
        const val frequency = "frequency"
    }



}
