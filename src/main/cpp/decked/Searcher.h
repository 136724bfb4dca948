#ifndef DECKED_SEARCHER_H
#define DECKED_SEARCHER_H

namespace Decked {
}

#endif
