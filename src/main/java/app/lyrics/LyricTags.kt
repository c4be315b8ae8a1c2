/*
 * Holds regexes for lyric header tags, each wrapped in a lazy whose initializer is one of the
 * singleton Function0 objects below, so a pattern is compiled on the first read of its value.
 * Callers reach a pattern through the value property of the lazy.
 */
package app.lyrics

object LyricTags {
    /**
     * 1. “全局音乐名称” - 它给出音乐名称
     * [ti:{title}]
     */
    val titlePattern = lazy(TitleTag)

    /**
     * 2. “演唱者” - 它给出歌词演唱者名称
     * [ar:{singer}]
     */
    val artistPattern = lazy(ArtistTag)

    /**
     * 3. “歌曲总时长时间戳” - 它给出整首歌曲的时长
     * [du:{timeline}]
     */
    val durationPattern = lazy(DurationTag)

    /**
     * 4. “歌词总字数” - 它给出歌词总字数
     * [le:{word_count}]
     */
    val lengthPattern = lazy(LengthTag)

    /**
     * 5. “内封md5值” - 歌词文件数据md5值
     * [md5:{md5}]
     */
    val md5Pattern = lazy(Md5Tag)

    /**
     * 6. “内封歌词段落总数” - 它给出下面歌词文本总共有多少个“段落”
     * [count:{sentence_count}]
     */
    val countPattern = lazy(CountTag)

    /**
     * 7. “专辑封面图片地址” - 它给出专辑封面
     * [cover:{image}]
     */
    val coverPattern = lazy(CoverTag)

    /**
     * 8. “音轨号” - 它给出音轨号及其文本
     * [{track_num}]{track_text}?
     */
    val trackPattern = lazy(TrackTag)

    /**
     * The greedy group runs to the last closing bracket on the input; "[ti:Song] [ar:X]" captures
     * "Song] [ar:X".
     */
    object TitleTag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[ti:(.*)]".toRegex()
        }
    }

    object ArtistTag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[ar:(.*)]".toRegex()
        }
    }

    object DurationTag: Function0<Regex> {
        override fun invoke(): Regex {
            // Only digits are accepted, so "[du:12a]" does not match at all.
            return "\\[du:(\\d+)]".toRegex()
        }
    }

    object LengthTag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[le:(\\d+)]".toRegex()
        }
    }

    object Md5Tag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[md5:(.*)]".toRegex()
        }
    }

    object CountTag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[count:(\\d+)]".toRegex()
        }
    }

    object CoverTag: Function0<Regex> {
        override fun invoke(): Regex {
            return "\\[cover:(.*)]".toRegex()
        }
    }

    object TrackTag: Function0<Regex> {
        override fun invoke(): Regex {
            // Group 1 is the digits and group 2 is the rest of the input; "[3]Intro" gives "3" and
            // "Intro". A time tag such as "[00:12]" does not match, because a colon follows the
            // digits.
            return "\\[(\\d+)](.*)".toRegex()
        }
    }
}
